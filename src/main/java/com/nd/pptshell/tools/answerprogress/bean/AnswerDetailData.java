/*
 * Holds a list of AnswerDetailDataInfo entries that starts empty rather than null, so callers can
 * iterate it before any data is set.
 */
package com.nd.pptshell.tools.answerprogress.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailData {

    private List<AnswerDetailDataInfo> data = new ArrayList<>();

    public List<AnswerDetailDataInfo> getData() {
        return data;
    }

    public void setData(List<AnswerDetailDataInfo> data) {
        this.data = data;
    }
}
