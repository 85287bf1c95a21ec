/*
 * Callback for orientation and system UI visibility changes, passed as ints.
 */
package com.nd.pptshell.toolsetting.inter;

public interface ISystemState {
	
	public void onOrientationChanged(int orientation);
	
	public void onSystemUIChanged(int visiable);

}
