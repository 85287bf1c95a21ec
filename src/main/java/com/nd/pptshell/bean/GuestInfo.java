/*
 * Plain guest record of name, id, power and connectType, all public and mutable.
 */
package com.nd.pptshell.bean;

public class GuestInfo {

    public String name;
    public int id;
    public int power;
    public int connectType;
}
