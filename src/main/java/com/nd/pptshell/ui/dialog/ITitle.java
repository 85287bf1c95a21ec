package com.nd.pptshell.ui.dialog;

/**
 * A null or empty subtitle is hidden, and getColor is used unless it is 0 or -1.
 */
public interface ITitle {

    boolean isWarning();

    String getTitle();

    String getSubTitle();

    int getColor();

}
