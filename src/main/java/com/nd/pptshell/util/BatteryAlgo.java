/*
 * Smooths a stream of readings with a ring buffer of the last n values. Each new value is averaged
 * with the stored ones, and a value more than delta away from that average is replaced in the
 * buffer by the average, so a single spike is damped.
 */
package com.nd.pptshell.util;

public class BatteryAlgo {

    private final String TAG = "BatteryAlgo";
    private final int    DEFAULT_MEMORY_SIZE = 10;

    private int n = 10;
    private int delta = 20;
    private int [] memory;

    private int currentPos = 0;

    public BatteryAlgo(int _n) {
        n = _n;
        memory = new int[n];
    }

    public BatteryAlgo() {
        memory = new int[n];
    }

    /**
     * Until the buffer fills, the average covers only the currentPos+1 values written so far.
     * Example with n=10 and delta=20: after 50 and 50, v=90 gives avg (50+50+90)/3=63; since
     * |63-90|=27>20, 63 is stored and returned, while v=60 would be returned unchanged.
     */
    public int getValue(int v) {

        int sum = 0;

        memory[currentPos % n] = v;

        int avg = 0;
        if ( currentPos < n ) {
            for (int i=0; i<currentPos+1; i++ ) {
                sum += memory[i];
            }
            avg = sum / (currentPos + 1);
        } else {
            for (int i=0; i<n; i++ ) {
                sum += memory[i];
            }
            avg = sum / n;
        }

        if ( Math.abs(avg - v) > delta ) {
            android.util.Log.i(TAG, "memory current position is " + currentPos);

            for(int i=0; i<n && i<currentPos; i++) {
                android.util.Log.i(TAG, "memory[" + i + "] is " + memory[i]);
            }

            // The slot keeps the average, so later averages see the smoothed value rather than the
            // outlier.
            memory[currentPos%n] = avg;
        }

        int ret = memory[currentPos%n];

        ++currentPos;

        return ret;
    }

}
