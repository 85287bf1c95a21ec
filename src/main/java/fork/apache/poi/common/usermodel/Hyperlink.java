package fork.apache.poi.common.usermodel;

/**
 * Interface for format-neutral embedded hyperlinks
 * <p/>
 *
 */
public interface Hyperlink {
    /**
     * Link to an URL
     */
    int LINK_URL = 1;
    /**
     * Link to a place in this document
     */
    int LINK_DOCUMENT = 2;
    /**
     * Link to an e-mail address
     */
    int LINK_EMAIL = 3;
    /**
     * Link to a file
     */
    int LINK_FILE = 4;

    /**
     * Get the type of this Hyperlink
     *
     * @return type of this Hyperlink
     */
    int getType();

    /**
     * Get the address of this Hyperlink
     *
     * @return address of this Hyperlink
     */
    String getAddress();

    /**
     * Sets the address of the Hyperlink
     *
     * @param address address of the Hyperlink
     */
    void setAddress(String address);

    /**
     * Get the text label for this Hyperlink
     *
     * @return text to display
     */
    String getLabel();

    /**
     * Sets the text to display
     *
     * @param label text to display
     */
    void setLabel(String label);
}
