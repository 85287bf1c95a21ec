package com.velsavan.android.monet.glide;

/**
 * Glide was set up without MonetGlideModule's caches (the module is not declared, or Glide was
 * built before it ran).
 */
public class GlideHookException extends RuntimeException {
    public GlideHookException() {
        super("Glide does not use Monet's caches: declare MonetGlideModule as GlideModule meta-data");
    }
}
