/*
 * Shared compound-file constants: negative markers that a sector table entry holds in place of a
 * sector index, fixed sizes in bytes for properties and blocks, and the minimum document size for
 * big blocks.
 */
package org.apache.poi.poifs.common;

import com.nd.sdp.imapp.fix.Hack;

public interface ForkPOIFSConstants {
    byte[] OOXML_FILE_HEADER = new byte[]{80, 75, 3, 4};
    int UNUSED_BLOCK = -1;
    int END_OF_CHAIN = -2;
    int FAT_SECTOR_BLOCK = -3;
    int DIFAT_SECTOR_BLOCK = -4;
    int LARGEST_REGULAR_SECTOR_NUMBER = -5;
    int PROPERTY_SIZE = 128;
    int SMALLER_BIG_BLOCK_SIZE = 512;
    int SMALL_BLOCK_SIZE = 64;
    int BIG_BLOCK_MINIMUM_DOCUMENT_SIZE = 4096;

    /**
     * Set while the interface initializes, by calling begin$, which always returns true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        return true;
    }

}
