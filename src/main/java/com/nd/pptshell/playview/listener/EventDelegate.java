/*
 * A single action run on one target; the zoom helper uses it to call one method on each gesture
 * listener.
 */
package com.nd.pptshell.playview.listener;

public interface EventDelegate<T> {
    void action(T target);
}
