package fork.apache.poi;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Shared interfaces for all POI Text Extractors
 *
 */
public abstract class POITextExtractor {
    /**
     * POI OLE2 Document whose text we return
     */
    protected POIDocument document;

    /**
     * Holds the given document; getText and getMetadataTextExtractor are expected to read from it.
     */
    public POITextExtractor(POIDocument document) {
        this.document = document;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates an extractor that shares the document of another extractor.
     */
    protected POITextExtractor(POITextExtractor otherExtractor) {
        // Copies the reference, not the document, so both extractors read the same object.
        this.document = otherExtractor.document;
    }

    /**
     * Return the text of the document
     *
     * @return the text of the document
     */
    public abstract String getText();

    /**
     * Returns the document metadata text etc that doesn't
     * come from the core document
     *
     * @return the text of the document metadata objects
     */
    public abstract POITextExtractor getMetadataTextExtractor();

}
