/*
 * Shows text limited to a maximum number of lines, with buttons to expand it to full length and
 * fold it back. Setting text stores the full string and posts a Task that waits for the TextView
 * layout and checks whether the last allowed line is ellipsized. If it is, the Task builds a
 * shortened copy ending in "..." that leaves room for the expand button. performExpand and
 * performFold then switch between the full and shortened text, show the matching button and report
 * the new status to an optional listener. In MODE_ONCE an expanded text cannot be folded again
 * until new text is set.
 */
package com.nd.vrstore.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.vrstore.common.R;

public class TextFlexView extends RelativeLayout implements View.OnClickListener {

  private static final String TAG = TextFlexView.class.getSimpleName();
  /**
   * Status values: NORMAL when the text fits or can no longer fold, EXPAND when the full text
   * shows with a fold button, FOLD when the shortened text shows with an expand button.
   */
  private static final int STATUS_NORMAL = 0;
  private static final int STATUS_EXPAND = 1;
  private static final int STATUS_FOLD = 2;
  private static final int DEFAULT_MAX_LINE = 1;
  private static final int DEFAULT_TEXT_SIZE = 18; // sp
  public static final int MODE_REPEAT = 0; // 展开和折叠都出现
  public static final int MODE_ONCE = 1; // 折叠才出现

  private int mStatus = STATUS_NORMAL;
  private TextView mTvContent;
  private ImageButton mIbFold;
  private ImageButton mIbExpand;
  /**
   * Full text as last set; mSubText is the shortened copy built by Task, null until measured.
   */
  private String mOrigText;
  private String mSubText;
  private int mMaxLine = DEFAULT_MAX_LINE;
  private Task mRunnable = new Task();
  private OnStateChangeListener mOnStateChangeListener;
  private int mMode = MODE_REPEAT;

  public TextFlexView(Context context) {
    this(context, null);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public TextFlexView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextFlexView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.vs_view_text_flex, this);
    mTvContent = (TextView) findViewById(R.id.tvContent);
    mIbFold = (ImageButton) findViewById(R.id.ibFold);
    mIbExpand = (ImageButton) findViewById(R.id.ibUnFold);

    // -1 marks that no textSize attribute was given, so the 18sp default is applied below.
    float contentSize = -1;
    String text = null;

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextFlexView);
    final int N = ta.getIndexCount();
    for (int i = 0; i < N; i++) {
      int index = ta.getIndex(i);
      if (index == R.styleable.TextFlexView_vsFlexFoldIcon) {
        setFoldDrawable(ta.getDrawable(index));
      } else if (index == R.styleable.TextFlexView_vsFlexExpandIcon) {
        setUnFoldDrawable(ta.getDrawable(index));
      } else if (index == R.styleable.TextFlexView_android_textSize) {
        contentSize = ta.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
      } else if (index == R.styleable.TextFlexView_android_textColor) {
        setTextColor(ta.getColorStateList(index));
      } else if (index == R.styleable.TextFlexView_android_text) {
        text = ta.getString(index);
      } else if (index == R.styleable.TextFlexView_android_maxLines) {
        mMaxLine = ta.getInteger(index, DEFAULT_MAX_LINE);
      } else if (index == R.styleable.TextFlexView_vsFlexMode) {
        mMode = ta.getInt(index, MODE_REPEAT);
      }
    }
    ta.recycle();

    // Fallback icons apply only when the attributes set none; Task reads the expand icon's
    // intrinsic width, so that button needs a drawable.
    if (mIbFold.getDrawable() == null) {
      setFoldDrawable(R.drawable.detail_ico_fold);
    }
    if (mIbExpand.getDrawable() == null) {
      setUnFoldDrawable(R.drawable.detail_ico_unfold);
    }

    // Applies the maxLines attribute to the TextView before any text is set, so the first
    // measurement uses it.
    setMaxLine(mMaxLine);
    if (contentSize == -1) {
      contentSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
              getResources().getDisplayMetrics());
    }
    setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
    if (!TextUtils.isEmpty(text)) {
      setText(text);
    }
    mIbExpand.setOnClickListener(this);
    mIbFold.setOnClickListener(this);
    mTvContent.setOnClickListener(this);
  }

  public void setTextColor(ColorStateList colors) {
    if (colors != null) {
      mTvContent.setTextColor(colors);
    }
  }

  public void setText(int resid) {
    setText(getResources().getString(resid));
  }

  public void setText(String text) {
    // Text equal to the stored full text is ignored and not measured again, so after changing
    // maxLines or mode the text must differ to rebuild the shortened copy.
    if (TextUtils.isEmpty(text) || text.equals(mOrigText)) {
      return;
    }

    this.mTvContent.setText(text);
    this.afterTextChange(false);
  }

  public void setTextSize(int unit, float size) {
    mTvContent.setTextSize(unit, size);
  }

  public void setTextSize(float size) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }

  public void setTextColor(int color) {
    mTvContent.setTextColor(color);
  }

  public int getStatus() {
    return mStatus;
  }

  /**
   * {@link #setText(int)} {@link #setText(String)}之后调用
   */
  private void afterTextChange(boolean isNeedExpand) {
    // Drops a measurement still queued on the TextView from an earlier text before queuing the new
    // one.
    this.mTvContent.removeCallbacks(mRunnable);
    this.mStatus = STATUS_NORMAL;
    this.mOrigText = this.mTvContent.getText().toString();
    this.mSubText = null;
    this.mRunnable.setIsNeedExpand(isNeedExpand);
    // Posted rather than run at once because the TextView has no layout for the new text until its
    // next layout pass.
    this.mTvContent.post(mRunnable);

  }

  public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
    this.mOnStateChangeListener = onStateChangeListener;
  }

  public void setFoldDrawable(int drawId) {
    if (drawId > 0) {
      mIbFold.setImageResource(drawId);
    } else
      Log.e(TAG, "setFoldDrawable drawableId error ! ");
  }

  public void setFoldDrawable(Drawable drawable) {
    if (drawable != null) {
      mIbFold.setImageDrawable(drawable);
    } else
      Log.e(TAG, "setFoldDrawable drawable null ! ");
  }

  public void setUnFoldDrawable(int drawId) {
    if (drawId > 0) {
      mIbExpand.setImageResource(drawId);
    } else
      Log.e(TAG, "setUnFoldDrawable drawableId <= 0 ! ");
  }

  public void setUnFoldDrawable(Drawable drawable) {
    if (drawable != null) {
      mIbExpand.setImageDrawable(drawable);
    } else
      Log.e(TAG, "setUnFoldDrawable drawable null ! ");
  }

  public void setMaxLine(int line) {
    if (line > 0) {
      mMaxLine = line;
      mTvContent.setMaxLines(mMaxLine);
    } else {
      Log.e(TAG, "setMaxLine line <= 0 ");
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ibUnFold) {
      performExpand();
    } else if (id == R.id.ibFold) {
      performFold();
    } else if (id == R.id.tvContent) {
      // Tapping the text toggles only when folding or expanding is possible; in STATUS_NORMAL it
      // does nothing.
      switch (mStatus) {
        case STATUS_EXPAND:
          performFold();
          break;
        case STATUS_FOLD:
          performExpand();
          break;
        default:
          break;
      }
    }
  }

  private void notifyStateChange() {
    if (mOnStateChangeListener != null) {
      mOnStateChangeListener.onStateChange(mStatus);
    }
  }

  private void performFold() {
    mStatus = STATUS_FOLD;
    // Restores the line limit before setting the shortened text, which Task sized to fit those
    // lines.
    mTvContent.setMaxLines(mMaxLine);
    mTvContent.setText(mSubText);
    mIbFold.setVisibility(View.GONE);
    mIbExpand.setVisibility(View.VISIBLE);
    notifyStateChange();
  }

  private void performExpand() {
    // In MODE_ONCE the status returns to NORMAL and the fold button stays hidden, so neither a
    // button nor a tap on the text can fold it again.
    mStatus = mMode == MODE_REPEAT ? STATUS_EXPAND : STATUS_NORMAL;
    mTvContent.setMaxLines(Integer.MAX_VALUE);
    mTvContent.setText(mOrigText);
    mIbFold.setVisibility(mMode == MODE_REPEAT ? View.VISIBLE : View.GONE);
    mIbExpand.setVisibility(View.GONE);
    notifyStateChange();
  }

  public void setMode(int mode) {
    // Any other value falls back to MODE_REPEAT; the new mode applies from the next expand.
    if (mode == MODE_REPEAT || mode == MODE_ONCE)
      mMode = mode;
    else
      mMode = MODE_REPEAT;
  }

  private class Task implements Runnable {
    private boolean mIsNeedExpand;

    private Task() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    public void setIsNeedExpand(boolean isNeedExpand) {
      this.mIsNeedExpand = isNeedExpand;
    }

    @Override
    public void run() {

      int count = mTvContent.getLineCount();
      // Fewer lines than the limit means nothing is cut, so both buttons stay hidden.
      if (mTvContent.getLayout() != null && count < mMaxLine) {
        mIbExpand.setVisibility(View.GONE);
        mIbFold.setVisibility(View.GONE);
        mStatus = STATUS_NORMAL;
        return;
      }

      Layout layout = mTvContent.getLayout();
      if (layout == null) {
        // layout not ready yet: retry on the next frame, meanwhile show as normal
        postDelayed(this, 16);
        mIbExpand.setVisibility(View.GONE);
        mIbFold.setVisibility(View.GONE);
        mStatus = STATUS_NORMAL;
        return;
      }

      // Zero-based index of the last visible line, the one that may carry the ellipsis.
      int ellipisLine = mMaxLine - 1;
      // Offset of the ellipsis within that line; zero or less means the line is not ellipsized and
      // the text fits.
      int start = layout.getEllipsisStart(ellipisLine);

      if (start <= 0) {
        mIbExpand.setVisibility(View.GONE);
        mIbFold.setVisibility(View.GONE);
        mStatus = STATUS_NORMAL;
        return;
      }

      // show the expand button and cut the text so that it fits beside it
      mIbExpand.setVisibility(View.VISIBLE);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIbExpand.getLayoutParams();
      int ellipsesWidth =
              (int) mTvContent.getPaint().measureText("...");
      // Room the button needs: icon width, its padding and margins, plus the width of the "..."
      // appended to the cut text.
      int buttonWidth =
              mIbExpand.getDrawable().getIntrinsicWidth() + mIbExpand.getPaddingLeft()
                      + mIbExpand.getPaddingRight() + params.rightMargin + params.leftMargin
                      + ellipsesWidth;

      // Turns the in-line ellipsis offset into an offset in the whole text.
      int end = start + layout.getLineStart(ellipisLine);

      // Free space to the right of the drawn part of the last line.
      int emptyRegionWidth =
              (int) (layout.getWidth() - layout.getLineWidth(ellipisLine));

      if (buttonWidth > emptyRegionWidth) {
        int width = buttonWidth - emptyRegionWidth;
        int word = '永';// 避免符号或者空格在中英文环境下宽度不一致问题
        float wordWidth = mTvContent.getPaint().measureText(Character.toString((char) word));
        // Characters to drop are the missing width divided by the width of one wide character,
        // rounded up. For a 50 px shortfall and 18 px characters, 50/18 gives 2 with a remainder
        // of 14, so 3 characters are removed.
        int wordCount = (int) (width / wordWidth) + (width % wordWidth != 0 ? 1 : 0);
        end -= wordCount;
      }

      // The shortened copy is kept even when the full text stays shown, so a later fold can use
      // it.
      mSubText = mOrigText.substring(0, end) + "...";
      // With isNeedExpand the view starts expanded on the full text; otherwise it starts folded.
      if (mIsNeedExpand) {
        mIbExpand.setVisibility(View.GONE);
        mIbFold.setVisibility(View.VISIBLE);
        mStatus = STATUS_EXPAND;
      } else {
        mTvContent.setText(mSubText);
        mIbExpand.setVisibility(View.VISIBLE);
        mIbFold.setVisibility(View.GONE);
        mStatus = STATUS_FOLD;
      }

    }
  }

  public interface OnStateChangeListener {
    /**
     * Receives the status as an int after each fold or expand made through the buttons or a tap;
     * measurement in Task does not call it.
     */
    public void onStateChange(int status);
  }
}
