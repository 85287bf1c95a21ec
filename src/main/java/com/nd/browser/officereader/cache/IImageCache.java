package com.nd.browser.officereader.cache;

import java.util.List;

/**
 * Maps a document's md5 to the image files produced for it.
 */
public interface IImageCache {

    /**
     * Put md5 and imagePathList as key-value pair.
     */
    void put(String aMd5, List<String> aImagePathList);

    /**
     * Get image path list by md5.
     */
    List<String> get(String aMd5);
}
