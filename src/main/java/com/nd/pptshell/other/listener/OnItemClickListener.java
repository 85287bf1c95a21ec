/*
 * Generic callback receiving a clicked item's data, position and view.
 */
package com.nd.pptshell.other.listener;

import android.view.View;

public interface OnItemClickListener<V> {
    void onItemClick(V data, int pos, View view);
}
