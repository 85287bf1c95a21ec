/*
 * Hands suppression straight to Throwable.addSuppressed, so the platform's own self-suppression
 * and null checks apply.
 */
package com.google.android.gms.internal.stable;

import com.nd.sdp.imapp.fix.Hack;

final class NativeSuppressionStrategy extends zzl {
    NativeSuppressionStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void zza(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
