/*
 * Runs one background thread that ticks once per second, formats the elapsed seconds in the static
 * currentTime as mm:ss, and reports it to one listener together with the whole minutes since the
 * last mark. startTimer launches a thread only when none is alive. finishTimer lets the loop
 * finish its current iteration, including one more callback, and then exit. The counters are
 * static, so elapsed time survives a stop and restart and changes otherwise only through
 * setCurrentTime.
 */
package com.nd.pptshell.tools.answerprogress.task;

public class AnswerTimer {

    private static AnswerTimer instance;
    private OnAnswerTimerListener listener;
    private static  Thread timer;
    private final String secondTxt = "秒";
    private final String minuteTxt = "分";
    /**
     * Elapsed seconds, raised by one after the listener is notified on each tick, so the first
     * callback after starting from 0 shows 00:00.
     */
    private static long currentTime = 0;
    /**
     * Base for the minute difference, set by markRefreshTime; it is 0 until the first mark.
     */
    private static long relativeTime = 0;
    /**
     * Volatile so that a value written by startTimer or finishTimer on another thread is seen by
     * the loop's next check.
     */
    private static volatile boolean isRun = true;

    /**
     * 单例
     */
    private AnswerTimer() {
    }

    public static  AnswerTimer getInstance() {

        if (instance == null) {
            instance = new AnswerTimer ();
        }
        return instance;

    }

    public void setAnswerTimerListener(OnAnswerTimerListener l) {
        this.listener = l;
    }

    public static long getCurrentTime() {
        return currentTime;
    }

    public static void setCurrentTime(long currentTime) {
        AnswerTimer.currentTime = currentTime;
    }

    /**
     * isRun is set before the liveness check so that a thread stopped by finishTimer but still
     * inside its sleep keeps looping, instead of a second thread being started beside it.
     */
    public synchronized void startTimer() {
        isRun = true;
        if(timer==null || !timer.isAlive()){
            timer = new Thread(new CountTimeTask(),"answer_timer");
            timer.start();
        }
    }

    public void finishTimer() {
        isRun = false;
    }

    /**
     * 做个标记,记录重置时间,默认是0
     */
    public void markRefreshTime(){
        relativeTime = currentTime;
    }

    private class CountTimeTask implements Runnable {

        @Override
        public void run() {
            while (isRun) {
                try {
                    Thread.sleep(1000);

                    StringBuilder text = new StringBuilder();
                    long time = getCurrentTime();
                    // Example: time 725 gives min 12 and sec 5, which takes the min >= 10, sec <
                    // 10 branch and yields "12:05"; time 65 yields "01:05"; time 6000 yields
                    // "100:00".
                    int min = (int) (time / 60);
                    int sec = (int) (time % 60);
                    if (min == 0 && sec == 0) {
                        text.append(0).append(min).append(":");
                        text.append(0).append(sec);
                    } else if (min < 10 && sec < 10) {
                        text.append(0).append(min).append(":");
                        text.append(0).append(sec);
                    } else if (min < 10 && sec >= 10) {
                        text.append(0).append(min).append(":").append(sec);
                    } else if (min >= 10 && sec < 10) {
                        text.append(min).append(":");
                        text.append(0).append(sec);
                    } else if (min >= 10 && sec >= 10) {
                        text.append(min).append(":").append(sec);
                    }
                    // Whole minutes since the mark, rounded down: with relativeTime 120 and time
                    // 300 the deviation is 3.
                    long deviation = ( time - relativeTime ) / 60;
                    if(listener != null) {
                        listener.onRefreshTimeChanged(deviation);
                        // The tip flag is true only on the tick where time is exactly 300 seconds,
                        // shown as "05:00".
                        if(time == 5 * 60){

                            listener.onUIChanged(text.toString(),true);
                        }else {
                            listener.onUIChanged(text.toString(),false);
                        }
                    }
                    // Counting continues even when no listener is registered.
                    setCurrentTime(time + 1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Both callbacks run on the timer thread. On each tick onRefreshTimeChanged is called before
     * onUIChanged.
     */
    public interface OnAnswerTimerListener{
        void onUIChanged(String text,boolean isShowTip);
        void onRefreshTimeChanged(long deviation);
    }

}
