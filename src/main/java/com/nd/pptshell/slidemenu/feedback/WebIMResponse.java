package com.nd.pptshell.slidemenu.feedback;

/**
 * Result of marking the customer-service messages read: 1 success, 2 failure.
 */
public class WebIMResponse {
    public int result;
}
