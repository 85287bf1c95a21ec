/*
 * Data holder for one row of the settings list; the adapter reads these public fields directly,
 * and type chooses how the row is drawn.
 */
package com.nd.pptshell.user.settings.model;

public class SettingItem {
    public Boolean switchStatus;
    public int value;
    /**
     * One of SWITCH_BTN, NOTICE_TV or CHECK_BTN; the adapter reports it as the view type, so it
     * must stay within 0 to 2.
     */
    public int type;
    public String name;
    public Boolean update;
    public static final int SWITCH_BTN = 0;
    public static final int NOTICE_TV = 1;
    public static final int CHECK_BTN = 2;
    private boolean isChecked;

    public SettingItem(int type, String settingsName, Boolean switchStatus, Boolean update) {
        this.type = type;
        this.name = settingsName;
        this.switchStatus = switchStatus;
        this.update = update;
    }

    public SettingItem(int type, String settingsName, Boolean switchStatus, Boolean update, int value) {
        this.type = type;
        this.name = settingsName;
        this.switchStatus = switchStatus;
        this.update = update;
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
