/*
 * Receives a picture's position and bean for both image clicks and checkbox clicks; the checkbox
 * one returns an int.
 */
package com.nd.pptshell.tools.picturecontrast.interfaces;

import com.nd.pptshell.dao.Picturebean;

public interface OnItemClickListener {
    void onImageClick(int position, Picturebean image);
    int onCheckedClick(int position, Picturebean image);
}
