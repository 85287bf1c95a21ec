package com.nd.pptshell.courseware.pptcousesdk.dto;

import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;

import java.util.List;

/**
 * One page of a courseware query: the total count on the server and this page's items.
 */
public class PPTCourseInfoDTO {
    private int total;
    private List<PPTCouseInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PPTCouseInfo> getItems() {
        return items;
    }

    public void setItems(List<PPTCouseInfo> items) {
        this.items = items;
    }
}
