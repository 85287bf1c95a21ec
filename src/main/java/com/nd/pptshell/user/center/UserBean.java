package com.nd.pptshell.user.center;

/**
 * What the user home shows: account, nickname and head icon address.
 */
public class UserBean {
    private String account;
    private String nickname;
    private String headerIcon;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }
}
