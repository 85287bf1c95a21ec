/*
 * A list row for one connection-history entry that implements Checkable, so a multi-choice
 * ListView can drive its checkbox. onFinishInflate looks up the child views, which every setter
 * uses, so no setter may be called before inflation finishes. setLinkInfo fills in the name and a
 * relative time label from a LinkInfo. The other setters toggle checkbox visibility, connectable
 * styling, the loading spinner and the rename click handler.
 */
package com.nd.pptshell.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.StringUtils;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.ui.connectlist.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class HistoryItemView extends RelativeLayout implements Checkable {
    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private LinkInfo mLinkInfo;
    private TextView mHistoryView;
    private CheckBox mCheckBox;
    private ProgressBar mProgressBar;
    private ImageView mHistoryConnectedImage;
    private RelativeLayout mRlRename;
    private TextView mTimeView;


    private boolean mChecked;

    private static final long ONE_MONTH = 30 * 24 * 3600 * 1000L;
    /**
     * Entries no older than 900,000 ms are labelled "just now".
     */
    private static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;

    /**
     * Used by formatTime for string resources and DateUtils formatting.
     */
    private Context context;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCheckBox = (CheckBox) this.findViewById(R.id.listitem_connect_checkbox);
        mProgressBar = (ProgressBar) this.findViewById(R.id.listitem_connect_connecting);
        mHistoryView = (TextView) this.findViewById(R.id.history_name);
        mTimeView = (TextView) this.findViewById(R.id.history_time);
        mHistoryConnectedImage = (ImageView) this.findViewById(R.id.listitem_connect_icon);

        mRlRename = (RelativeLayout) this.findViewById(R.id.rl_rename);
    }

    public void setCheckable(boolean checkable) {
        if (checkable) {
            mCheckBox.setVisibility(VISIBLE);
        } else {
            mCheckBox.setVisibility(GONE);
        }
    }

    public void setItemConnectable(boolean isConnectable) {
        if (isConnectable) {
            mHistoryConnectedImage.setImageResource(R.drawable.icon_pc_connectable);
            // The not-connectable colors below use the same RGB values with an added alpha
            // component, so they draw partly transparent.
            mHistoryView.setTextColor(Color.parseColor("#6f6455"));
            mTimeView.setTextColor(Color.parseColor("#a69d8b"));
        } else {
            mHistoryConnectedImage.setImageResource(R.drawable.icon_pc);
            mHistoryView.setTextColor(Color.parseColor("#B36f6455"));
            mTimeView.setTextColor(Color.parseColor("#B3a69d8b"));
        }
    }

    public LinkInfo getLinkInfo() {
        return mLinkInfo;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        mLinkInfo = linkInfo;
        String pcName;
        // A non-null remark takes precedence even when it is empty. An empty chosen name skips
        // both text updates, leaving whatever text the views already held.
        if (mLinkInfo.getPcRemark() == null) {
            pcName = mLinkInfo.getPcName();
        } else {
            pcName = mLinkInfo.getPcRemark();
        }

        if (!TextUtils.isEmpty(pcName)) {
            String name = StringUtils.subStringWithEmoji(pcName, 0, pcName.length());
            mHistoryView.setText(name);

            mTimeView.setText(formatTime(mLinkInfo.getTime()));

        }
    }

    /**
     * Returns the first label that matches, checked in this order: within 15 minutes of now gives
     * "just now"; the same calendar day gives "today" plus time; the previous calendar day gives
     * "yesterday" plus time; the same year and week gives a weekday plus time; anything else gives
     * a date plus time. For example, an entry two hours old from earlier today gives the today
     * label followed by the time.
     */
    private String formatTime(long time) {

        Calendar today = Calendar.getInstance();

        int todayYear = today.get(Calendar.YEAR);
        int todayWeek = today.get(Calendar.WEEK_OF_YEAR);
        int todayDay = today.get(Calendar.DAY_OF_YEAR);

        // Stepping back a day through Calendar handles month and year boundaries, so on January 1
        // yesterday is December 31 of the prior year.
        today.add(Calendar.DAY_OF_MONTH, -1);
        int yesterdayYear = today.get(Calendar.YEAR);
        int yesterdayDay = today.get(Calendar.DAY_OF_YEAR);

        // A time in the future gives a negative diff and so falls into "just now".
        long diff = System.currentTimeMillis() - time;

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        int dayYear = day.get(Calendar.YEAR);
        int dayWeek = day.get(Calendar.WEEK_OF_YEAR);
        int dayDay = day.get(Calendar.DAY_OF_YEAR);

        // The two leading spaces separate the time from the day label it is appended to.
        String timeFmt = "  "+DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);

        if (diff <= FIFTEEN_MINUTES) {

            return context.getResources().getString(R.string.label_just_now);
        } else if ((todayYear == dayYear) && (todayDay == dayDay)) {
            StringBuilder buff = new StringBuilder();
            buff.append(context.getResources().getString(R.string.label_today)).append(timeFmt);
            return buff.toString();
        } else if ((yesterdayYear == dayYear) && (yesterdayDay == dayDay)) {
            StringBuilder buff = new StringBuilder();
            buff.append(context.getResources().getString(R.string.label_yesterday)).append(timeFmt);
            return buff.toString();
        } else if ((todayYear == dayYear) && (todayWeek == dayWeek)) {
            StringBuilder buff = new StringBuilder();

            buff.append(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY)).append(timeFmt);
            return buff.toString();
        } else {
            StringBuilder buff = new StringBuilder();

            buff.append(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE)).append(timeFmt);
            return buff.toString();

        }

    }

    public void showLoading(boolean show) {
        if (!show) {
            mProgressBar.setVisibility(GONE);
        } else {
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps mChecked in step with the visible checkbox; the ListView calls this in multi-choice
     * mode.
     */
    @Override
    public void setChecked(boolean b) {
        mCheckBox.setChecked(b);
        mChecked = b;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // The flag is flipped and then passed to setChecked, which stores it again and updates the
        // checkbox.
        mChecked = !mChecked;
        setChecked(mChecked);
    }

    public void setOnRenameClickListener(OnClickListener listener) {
        mRlRename.setOnClickListener(listener);
    }
}
