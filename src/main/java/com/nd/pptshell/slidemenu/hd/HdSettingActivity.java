/*
 * Shows a three-row list for choosing when large images load, and saves the choice as an
 * EnumHdMode ordinal under the preference key "HD_MODE". onCreate first builds the rows and marks
 * the stored mode as checked, then inflates the layout and binds the list to an adapter over those
 * same HdMode objects. A row tap moves the checked flag, maps the row's label back to an enum
 * constant through setHdMode, saves it and reports the label to DataAnalysisHelper. The static
 * mCheckPosition ties these steps together by remembering which row holds the check mark.
 */
package com.nd.pptshell.slidemenu.hd;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.adapter.HdSettingAdapter;
import com.nd.pptshell.bean.HdMode;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HdSettingActivity extends BaseActivity{
    private static final String Tag = "HdSettingActivity";
    private ListView mListHd;
    private List<HdMode> hdInfoList = new ArrayList<HdMode>();
    /**
     * Index of the checked row in hdInfoList; being static, it is shared by every instance of this
     * activity and keeps its value after the activity ends.
     */
    private static int mCheckPosition = 0;
    private HdMode curHdMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows must exist before initUI, because the adapter is built over hdInfoList there.
        initHDSetting();
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.activity_hdppt_setting);
        TitleBar titleBar = (TitleBar)findViewById(R.id.tb_hdppt_title);

        titleBar.setTitle(getString(R.string.setting_multiple_hd));
        titleBar.showRightButton(false);
        TextView tvTitle = (TextView)titleBar.findViewById(R.id.titlebar_title);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.parseColor("#83725b"));
        titleBar.setLeftButtonDrawable(R.drawable.general_back_icon);


        final HdSettingAdapter adapter = new HdSettingAdapter(this,hdInfoList);
        mListHd = (ListView)findViewById(R.id.lv_hdppt_setting);
        mListHd.setAdapter(adapter);

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        mListHd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p/>
             * Implementers can call getItemAtPosition(position) if they need to access
             * the data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickResponseHelper.onClick()) {
                    curHdMode = hdInfoList.get(position);
                    // Clearing the old row before setting the new one keeps exactly one row
                    // checked; tapping the checked row again clears it and then sets it, so it
                    // stays checked.
                    hdInfoList.get(mCheckPosition).setChecked(false);
                    hdInfoList.get(position).setChecked(true);
                    setHdMode(curHdMode.getMode());
                    mCheckPosition = position;
                    adapter.notifyDataSetChanged();
                    DataAnalysisHelper.getInstance().eventSelectFunction(getString(R.string.setting_multiple_hd),curHdMode.getMode());
                }
            }
        });
    }

    /**
     * Matches on the localized label strings, the same resources initHDSetting used, so the
     * comparison holds in any locale; a label matching none of the three writes nothing. The
     * stored value is the enum ordinal, so reordering EnumHdMode would change what saved values
     * mean.
     */
    private void setHdMode(String mode) {
        if (mode.equals(getResources().getString(R.string.hd_mode_only_wifi))) {
            PreferenceUtil.setValue(mContext,"HD_MODE",EnumHdMode.WIFI.ordinal());
        }
        else if (mode.equals(getResources().getString(R.string.hd_mode_wifi_and_4g))) {
            PreferenceUtil.setValue(mContext,"HD_MODE",EnumHdMode.WIFI_AND_MOBILE.ordinal());
        }
        else if (mode.equals(getResources().getString(R.string.close))) {
            PreferenceUtil.setValue(mContext,"HD_MODE",EnumHdMode.CLOSE.ordinal());
        }
    }

    private void initHDSetting() {
        HdMode only_wifi = new HdMode(getResources().getString(R.string.hd_mode_only_wifi));
        hdInfoList.add(only_wifi);
        HdMode wifi_and_4g = new HdMode(getResources().getString(R.string.hd_mode_wifi_and_4g));
        hdInfoList.add(wifi_and_4g);
        HdMode close = new HdMode(getResources().getString(R.string.close));
        hdInfoList.add(close);
        // Row order equals the enum order, so ordinal and row index coincide: a stored 1
        // (WIFI_AND_MOBILE) checks the second row and sets mCheckPosition to 1. A value matching
        // no constant checks no row and leaves mCheckPosition as it was.
        int hdMode = PreferenceUtil.getHdMode(mContext);
        if (hdMode == EnumHdMode.WIFI.ordinal()) {
            only_wifi.setChecked(true);
            mCheckPosition = hdInfoList.indexOf(only_wifi);
        }
        else if (hdMode == EnumHdMode.WIFI_AND_MOBILE.ordinal()) {
            wifi_and_4g.setChecked(true);
            mCheckPosition = hdInfoList.indexOf(wifi_and_4g);
        }
        else  if (hdMode == EnumHdMode.CLOSE.ordinal()) {
            close.setChecked(true);
            mCheckPosition = hdInfoList.indexOf(close);
        }
    }
}
