/*
 * Wraps a list of Qas entries behind a plain getter and setter.
 */
package com.nd.pptshell.ai.bean;

import java.util.List;

public class QaList {
    private List<Qas> qas;

    public void setQas(List<Qas> qas) {
        this.qas = qas;
    }

    public List<Qas> getQas() {
        return qas;
    }
}
