// Stand-in for the Monet core library (com.velsavan.android.monet.core.target.NonTarget, not served): the target of a request
// whose result is returned to the caller instead of shown.
package com.velsavan.android.monet.core.target;

public final class NonTarget {
}
