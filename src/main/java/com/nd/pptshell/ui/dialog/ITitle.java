package com.nd.pptshell.ui.dialog;

/**
 * A null or empty subtitle is hidden, and getColor is used only when it is above zero.
 */
public interface ITitle {

    boolean isWarning();

    String getTitle();

    String getSubTitle();

    int getColor();

}
