// Stand-in for Google Play services Plus (com.google.android.gms.plus.internal.PlusCommonExtras, not served): extras sent with
// every Plus call.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
    public PlusCommonExtras() {
    }
}
