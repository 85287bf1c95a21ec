/*
 * Holds an order number and an int array, where the array is kept by reference, so later writes by
 * the sender show through this event.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class LaserColorListEvent {
    public int order;
    public int[] padding;

    /**
     * 获取激光笔集合
     */
    public LaserColorListEvent(int order, int[] padding) {
        this.order = order;
        this.padding = padding;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
