// Stand-in for the Monet core library (com.velsavan.android.monet.core.key.IKeyGenerator, not served): turns a URL into the cache id.
package com.velsavan.android.monet.core.key;

public interface IKeyGenerator {
    IKeyGenerator DEFAULT = new IKeyGenerator() {
        @Override
        public String generate(String url) {
            return url;
        }
    };

    String generate(String url);
}
