/*
 * Holds a list of strings in a white_list field, exposed through a plain getter and setter.
 */
package com.nd.pptshell.ai.bean;

import java.util.List;

public class AiWhiteList {
    private List<String> white_list;

    public void setWhite_list(List<String> white_list) {
        this.white_list = white_list;
    }

    public List<String> getWhite_list() {
        return white_list;
    }
}
