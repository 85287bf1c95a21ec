/*
 * Contract for an adapter that gives a swipe layout resource id per item position and can signal
 * data changes.
 */
package com.nd.vrstore.common.opensource.swipelayout.interfaces;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);
    public void notifyDatasetChanged();
}
