/*
 * Collects image paths and wraps them in a standalone HTML page that stacks the images vertically
 * at full width.
 */
package com.nd.browser.officereader.converter;

/**
 * Help to convert the image list to html.
 */
public class ImageToHtmlConverter {

    /**
     * Holds one img tag per appendImage call and is never cleared, so tags build up over the
     * object's life.
     */
    private StringBuilder mImageContainerBuilder = new StringBuilder();

    public void appendImage(String aFilePath) {
        mImageContainerBuilder.append(
                String.format("<img class=\"image-item\" src=\"%s\"/>\n", aFilePath));
    }

    /**
     * Each call rebuilds the page from every image appended so far, inside a flex column with a
     * gray background and a 5px gap below each image; with no images the div is empty.
     */
    public String getHtmlString() {
        String imageListContent = mImageContainerBuilder.toString();
        String html =
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"utf-8\" content=\"text/html\"/>\n" +
                "    <style>\n" +
                "        body, div, image {\n" +
                "            margin: 0;\n" +
                "            padding: 0;\n" +
                "        }\n\n" +
                "        .image-list {\n" +
                "            display: flex;\n" +
                "            flex-direction: column;\n" +
                "            background: gray;\n" +
                "        }\n\n" +
                "        .image-item {\n" +
                "            margin-bottom: 5px;\n" +
                "            width: 100%;\n" +
                "        }\n\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"image-list\">\n" +
                "    " + imageListContent + "\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        return html;
    }

}
