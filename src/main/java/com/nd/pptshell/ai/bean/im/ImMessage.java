package com.nd.pptshell.ai.bean.im;

/**
 * An IM message: its content type (e.g. "EVENT") and content.
 */
public class ImMessage {
    private String content_type;
    private Content content;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
