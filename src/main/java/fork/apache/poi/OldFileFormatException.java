package fork.apache.poi;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Thrown when an older or ancient POI file format is detected.
 *
 */
public abstract class OldFileFormatException extends IllegalArgumentException {

    /**
     * Abstract, so only format-specific subclasses can be thrown.
     */
    public OldFileFormatException(String msg) {
        super(msg);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
