package com.nd.pptshell.commonsdk.bean.request;

/**
 * Body of an object-store component create or modify request; its fields travel as JSON.
 */
public class RequestComponent {
}
