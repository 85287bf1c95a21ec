/*
 * Holds a quick-transfer control action, the target file id and an action-specific value. All
 * three are private, are set once in the constructor and have getters but no setters, so an
 * instance cannot change after it is built.
 */
package com.nd.pptshell.event;

public class QuickTransferControlEvent {

    /**
     * 快传控制event
     * @param order 动作:1为移动；2为旋转；3为解析；4为删除；5为复位；6为单视图、最小化、最大化；
     * @param pageNum 快传文件id
     * @param data 移动/缩放时值为方向；旋转时值为旋转角度；最小化最大化时0为最小化 1为最大化
     */
    public QuickTransferControlEvent(int order,int pageNum,int data){
        this.order=order;
        this.pageNum=pageNum;
        this.data=data;
    }

    private int order;
    private int pageNum;
    private int data;

    public int getOrder() {
        return order;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getData() {
        return data;
    }
}
