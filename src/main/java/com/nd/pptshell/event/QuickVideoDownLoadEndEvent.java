/*
 * Carries a downloaded file's name and whether its download ended in error.
 */
package com.nd.pptshell.event;

public class QuickVideoDownLoadEndEvent {
    public String name;
    public boolean isError;
}
