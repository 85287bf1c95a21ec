/*
 * Carries a file name with an error flag for a failed download.
 */
package com.nd.pptshell.event;

public class QuickVideoDownLoadErrorEvent {
    public String name;
    public boolean isError;
}
