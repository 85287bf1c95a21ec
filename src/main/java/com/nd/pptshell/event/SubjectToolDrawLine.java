/*
 * Carries one line to draw: a color, a width and a list of points. The list reference is stored
 * directly, so later changes to that list show through this event.
 */
package com.nd.pptshell.event;

import android.graphics.Point;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SubjectToolDrawLine {
    public int color;
    public int width;
    public List<Point> list;

    public SubjectToolDrawLine(int color, int width, List<Point> list) {
        this.color = color;
        this.width = width;
        this.list = list;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
