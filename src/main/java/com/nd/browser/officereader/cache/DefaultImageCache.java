/*
 * Image cache that stores nothing: put discards its arguments and get always returns null.
 */
package com.nd.browser.officereader.cache;

import java.util.List;

public class DefaultImageCache implements IImageCache {

    @Override
    public void put(String aMd5, List<String> aImagePathList) {

    }

    @Override
    public List<String> get(String aMd5) {
       return null;
    }
}
