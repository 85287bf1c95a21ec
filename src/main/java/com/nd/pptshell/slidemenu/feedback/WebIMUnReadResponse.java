package com.nd.pptshell.slidemenu.feedback;

/**
 * Number of customer-service replies the user has not read.
 */
public class WebIMUnReadResponse {
    public int unread;
}
