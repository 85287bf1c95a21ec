package com.nd.pptshell.ai.bean.im;

/**
 * Content of an IM event message: its header and the body text.
 */
public class Content {
    private Header header;
    private String body;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
