package fork.apache.poi;

import com.nd.sdp.imapp.fix.Hack;

/**
 * EncryptedDocumentException is thrown when the Document is encrypted and the data extractors are
 * of &quot;Unencrypted&quot; type.
 *
 */
public class EncryptedDocumentException extends IllegalStateException {
    /**
     * Unchecked, since it extends IllegalStateException, so callers need not declare it.
     */
    public EncryptedDocumentException(String message) {
        super(message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
