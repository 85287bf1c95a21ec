// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): MediaPlayer's state machine
// (Android's documented diagram), telling which calls each state allows.
// States: 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 started, 5 paused, 6 stopped, 7 completed, 8 end, 9 error.
package com.nd.sdp.ele.android.video.engine.mp;

public class MPState {
    private int currentState;
    private int currentTime;
    private int totalTime;
    private boolean startPlayed;

    private boolean in(int... states) {
        for (int s : states) {
            if (s == currentState) {
                return true;
            }
        }
        return false;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setStartPlayed(boolean startPlayed) {
        this.startPlayed = startPlayed;
    }

    public boolean enableReset() {
        return currentState != 8;
    }

    public boolean enableSetDataSource() {
        return currentState == 0;
    }

    public boolean enablePrepare() {
        return in(1, 6);
    }

    public boolean enableStart() {
        return in(3, 4, 5, 7);
    }

    public boolean enablePause() {
        return in(4, 5, 7);
    }

    public boolean enableStop() {
        return in(3, 4, 5, 6, 7);
    }

    public boolean enableSeekTo() {
        return in(3, 4, 5, 7);
    }

    public boolean enableGetCurrentPosition() {
        return in(0, 1, 3, 4, 5, 6, 7);
    }

    public boolean enableGetDuration() {
        return in(3, 4, 5, 6, 7);
    }

    public boolean enableRelease() {
        return true;
    }

    public boolean enableSetDisplay() {
        return currentState != 8 && currentState != 9;
    }

    @Override
    public String toString() {
        return "MPState{state=" + currentState + ", time=" + currentTime + "/" + totalTime + ", startPlayed=" + startPlayed + "}";
    }
}
