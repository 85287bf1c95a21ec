package com.nd.pptshell.slidemenu.feedback;

/**
 * The customer-service account that answers this app's users in WebIM.
 */
public class WebIMCustomerService {
    public long user_id;
}
