package com.nd.pptshell.laser.inter;

/**红外笔
 *
 */
public interface OnLaserPointListener {
    /**红外笔开始移动
     * @param xRatio 坐标原点是左上角坐标值，是相对比例[0,1]
     * @param yRatio 坐标值,取值同xRatio
     * @param delay 此次移动与上次移动的时间差
     */
    public void onStartLaser( float xRatio, float yRatio, long delay);

    /**红外笔结束移动
     */
    public void onStopLaser();
}
