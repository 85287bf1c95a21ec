package com.nd.pptshell.commonsdk.bean;

/**
 * An object-store component as the service returns it.
 */
public class ObjComponent {
}
