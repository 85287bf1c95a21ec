/*
 * Background upload loop that sleeps for StatisticsConst.uploadInterval and then calls
 * SendDataUtils.sendData, repeating until isDead is set. The flag is checked again after each
 * sleep, so a thread marked dead exits without one last upload.
 */
package com.nd.pptshell.statistics;

/**
 * 发送数据的线程
 */

public class SendDataThread extends Thread {
    private static final String Tag = "SendDataThread";
    public boolean isDead = false;

    @Override
    public void run() {
        LogUtils.d(Tag, "数据统计发送线程启动");
        while (!isDead) {
            //先wait
            try {
                // An interrupt only cuts the sleep short; the loop goes on unless isDead is set.
                Thread.sleep(StatisticsConst.uploadInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isDead) {
                return;
            }

            //然后立即发送一次
            try {
                // Upload errors are printed and the loop keeps running.
                SendDataUtils.sendData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
