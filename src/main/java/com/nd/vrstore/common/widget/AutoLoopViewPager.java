/*
 * Turns pages of a looping ViewPager on a timer and pauses while the user drags. A single-thread
 * scheduled executor ticks every mInterval milliseconds off the UI thread, and each tick posts a
 * PageTurner that fake-drags the pager in small steps on the Handler's thread. An internal
 * page-change listener stops the timer when a real drag starts, restarts it once the pager is idle
 * again, and forwards every event to the caller's listener.
 */
package com.nd.vrstore.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.vrstore.common.opensource.viewpager.LoopViewPager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoLoopViewPager extends LoopViewPager {

  public static final int DEFAULT_INTERVAL = 3000;

  private boolean mEnableAutoLoop = true;
  /**
   * Bound to the constructing thread's Looper, so page turns run there, normally on the UI thread.
   */
  private Handler mHandler = new Handler();
  private int mInterval = DEFAULT_INTERVAL;

  private ScheduledExecutorService mSchedule;

  private OnPageChangeListener mOuterPageChangeListener;

  public AutoLoopViewPager(Context context) {
    this(context, null);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public AutoLoopViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Installed through super because the overridden setter only stores the caller's listener;
    // without this one, drags would not pause the timer.
    super.setOnPageChangeListener(new AlvpPageChangeListener());
  }

  /**
   * 设置切换速率
   *
   * @param interval 例：interval=1000，则切换的速率为1次/秒 ； interval &lt;= 0:禁用
   */
  public void setInterval(int interval) {
    // Only stored; a running timer keeps its period until startTimer runs again.
    mInterval = interval;
  }

  public void enableAutoLoop(boolean isEnable) {
    mEnableAutoLoop = isEnable;
    if (mEnableAutoLoop) {
      startTimer(mInterval);
    } else {
      stopTimer();
    }
  }

  public void startAutoLoop() {
    this.startTimer(mInterval);
  }

  public void stopAutoLoop() {
    this.stopTimer();
  }

  private void startTimer(int interval) {
    stopTimer();
    if (isAutoLoopable()) {
      mSchedule = Executors.newSingleThreadScheduledExecutor();
      // The first tick also waits a full interval: with 3000, the first turn starts 3 seconds
      // after the timer.
      mSchedule.scheduleAtFixedRate(new AlvpTimerTask(), interval, interval, TimeUnit.MILLISECONDS);
    }
  }

  private void stopTimer() {
    if (mSchedule != null && !mSchedule.isShutdown()) {
      // A PageTurner already posted to the Handler is not cancelled and finishes its drag.
      mSchedule.shutdown();
      mSchedule = null;
    }
  }

  private boolean isAutoLoopable() {
    return isPagingEnabled() && mEnableAutoLoop && mInterval > 0;
  }

  @Override
  public void setOnPageChangeListener(OnPageChangeListener listener) {
    mOuterPageChangeListener = listener;
  }

  private class AlvpTimerTask implements Runnable {
    private AlvpTimerTask() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public void run() {
      synchronized (AutoLoopViewPager.this) {
        // Nothing is turned while the adapter is missing or has no pages.
        if (getAdapter() != null && getAdapter().getCount() > 0) {
          mHandler.post(new PageTurner(mHandler, AutoLoopViewPager.this));
        }
      }
    }
  }

  private static class PageTurner implements Runnable {
    /**
     * Steps 1 to 9 drag by count squared pixels and repost after 15 ms, and step 10 ends the drag.
     * One turn moves 1+4+...+81 = 285 pixels over about 135 ms, then ViewPager settles the page.
     */
    private int count = 1;
    private final Handler handler;
    /**
     * Weak so queued turns do not keep a detached pager alive; once it is gone the reposts stop.
     */
    private final WeakReference<ViewPager> pagerRef;

    private PageTurner(Handler handler, ViewPager pager) {
      this.handler = handler;
      this.pagerRef = new WeakReference<ViewPager>(pager);
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public void run() {
      try {
        fakeDragOperation();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }

    private void fakeDragOperation() throws IllegalStateException, NullPointerException,
            IndexOutOfBoundsException {
      ViewPager pager = pagerRef.get();
      if (pager != null) {
        if (count < 10) {
          synchronized (pager) {
            if (!pager.isFakeDragging()) {
              pager.beginFakeDrag();
            }
            try {
              // fakeDragBy throws IllegalStateException when no fake drag is active, for example
              // if beginFakeDrag refused during a user drag; that step is skipped.
              pager.fakeDragBy(-1f * count * count);
            } catch (IllegalStateException e) {
            }
            count++;
          }
          handler.postDelayed(this, 15L);
        } else {
          synchronized (pager) {
            if (pager.isFakeDragging()) {
              pager.endFakeDrag();
            }
          }
        }
      }
    }
  }

  private class AlvpPageChangeListener implements OnPageChangeListener {
    /**
     * Set only by a real drag, so automatic turns never restart the timer themselves.
     */
    private boolean isManual;

    private AlvpPageChangeListener() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (mOuterPageChangeListener != null) {
        mOuterPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position) {
      if (mOuterPageChangeListener != null) {
        mOuterPageChangeListener.onPageSelected(position);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      switch (state) {
        case ViewPager.SCROLL_STATE_IDLE:
          if (isManual) {
            startTimer(mInterval);
            isManual = false;
          }
          break;
        case ViewPager.SCROLL_STATE_DRAGGING:
          // Fake drags report DRAGGING too; this check keeps automatic turns from stopping their
          // own timer.
          if (!isFakeDragging()) {
            isManual = true;
            stopTimer();
          }
          break;
        case ViewPager.SCROLL_STATE_SETTLING:
        default:
          break;
      }
      if (mOuterPageChangeListener != null) {
        mOuterPageChangeListener.onPageScrollStateChanged(state);
      }
    }
  }

}
