/*
 * Records suppressed exceptions against a throwable in a separate map instead of on the throwable
 * itself, after rejecting self-suppression and null.
 */
package com.google.android.gms.internal.stable;

import com.nd.sdp.imapp.fix.Hack;

final class MapSuppressionStrategy extends zzl {
    private final zzm suppressionMap = new zzm();

    MapSuppressionStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void zza(Throwable throwable, Throwable suppressed) {
        // Identity is checked before null, so calling with both arguments null raises
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        } else if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        } else {
            this.suppressionMap.zza(throwable, true).add(suppressed);
        }
    }
}
