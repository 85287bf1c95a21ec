/*
 * Groups pictures under a directory path with a display name, an image list and a cover picture.
 * isAll is a flag that only the one-argument constructor sets.
 */
package com.nd.pptshell.tools.picturecontrast.bean;

import com.nd.pptshell.dao.Picturebean;

import java.util.List;

public class Folder {
    public String path;
    public String name;
    public boolean isAll = false;

    public List<Picturebean> images;
    public Picturebean cover;

    public Folder() {
    }

    public Folder(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            // Paths are compared ignoring case, and a null path on this folder never matches. A
            // null argument returns false. A non-Folder argument fails the cast and falls back to
            // identity comparison.
            return other != null && this.path != null && this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
