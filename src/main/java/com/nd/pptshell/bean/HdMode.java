package com.nd.pptshell.bean;

/**
 * One row of the HD image setting: its label and whether it is the chosen one.
 */
public class HdMode {
    private String mode;
    private boolean checked;

    public HdMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
