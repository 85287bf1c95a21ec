// Stand-in for Play services' com.google.android.gms.internal.stable.zzl (not served): a way to attach a suppressed
// exception to a throwable.
package com.google.android.gms.internal.stable;

abstract class zzl {
    public abstract void zza(Throwable throwable, Throwable suppressed);
}
