/*
 * Response record of an operid, a desc text and a list of Integer commands.
 */
package com.nd.pptshell.bean;

import java.util.List;

public class ResponseStatus {
    public int operid;
    public String desc;
    public List<Integer> command;
}
