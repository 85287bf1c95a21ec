/*
 * List adapter that turns SettingItem rows into views for the settings ListView and reports switch
 * toggles to a listener. getView inflates a fresh layout on each call, chosen by the row's type.
 * NOTICE_TV rows show a title plus a status text whose content depends on which string resource
 * the row name matches. SWITCH_BTN rows show a styled SwitchButton, and CHECK_BTN rows show a tick
 * when the item is checked. Toggles go to the ICheckChangeListener together with the row position,
 * so that listener decides which setting changes.
 */
package com.nd.pptshell.user.settings.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.ppt.SwitchButton;
import com.nd.pptshell.R;
import com.nd.pptshell.slidemenu.hd.EnumHdMode;
import com.nd.pptshell.slidemenu.version.VersionConfigInfo;
import com.nd.pptshell.slidemenu.version.VersionSwitchManager;
import com.nd.pptshell.user.settings.model.SettingItem;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置的listAdapter，用来处理事件显示和响应
 */

public class SettingAdapter extends BaseAdapter {

    /**
     * Optional; when null, a toggle only restyles the button and no one else is told.
     */
    private ICheckChangeListener checkChangeListener;

    private Context mContext;
    /**
     * Starts empty for the one-argument constructor. The two-argument constructor replaces it with
     * the caller's own list, so later setData calls clear and refill that same list object.
     */
    private List<SettingItem> settingList = new ArrayList<>();
    private ISettingsContract.IPresenter mPresenter;

    public SettingAdapter(Context context) {
        mContext = context;
    }


    public SettingAdapter(Context context, List<SettingItem> datas) {
        mContext = context;
        this.settingList = datas;

    }

    public void setCheckChangeListener(ICheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    @Override
    public int getCount() {
        return settingList.size();
    }

    @Override
    public Object getItem(int i) {
        return settingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type constant doubles as the view type. This works because SWITCH_BTN,
        // NOTICE_TV and CHECK_BTN are 0, 1 and 2, all below the count of 3 returned next.
        return settingList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every distinct type value; adding a fourth row kind means raising this to 4.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SettingItem item = settingList.get(position);
        // convertView is never reused: each branch inflates a fresh layout, so the returned view
        // comes from whichever branch matches the type.
        if (SettingItem.NOTICE_TV == item.type) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_listview_item_tv, null);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_settings_item_title);
            TextView tvNotice = (TextView) convertView.findViewById(R.id.tv_settings_item_status);

            tvName.setText(item.name);
            // Rows are told apart by comparing the display name with localized string resources,
            // so names in the data must come from these same resources.
            if (item.name.equals(mContext.getString(R.string.setting_uploading_log))) {
                tvNotice.setVisibility(View.GONE);//"上传日志"的界面进行隐藏

            } else if (item.name.equals(mContext.getString(R.string.setting_about_app))) {
                String versionName = CommonUtils.getCurrentVersionName(mContext);
                tvNotice.setText(versionName);
                tvNotice.setTextSize(12);
                tvNotice.setTextColor(Color.parseColor("#a69d8b"));

            } else if (item.name.equals(mContext.getString(R.string.setting_multiple_hd))) {
                tvNotice.setTextSize(12);
                tvNotice.setTextColor(Color.parseColor("#a69d8b"));
                // The stored mode is compared with EnumHdMode ordinals; a value that matches none
                // of the three leaves the layout's default text.
                int currentMode = PreferenceUtil.getHdMode(mContext);
                if (currentMode == EnumHdMode.WIFI.ordinal()) {
                    tvNotice.setText(mContext.getString(R.string.hd_mode_only_wifi));
                }
                if (currentMode == EnumHdMode.WIFI_AND_MOBILE.ordinal()) {
                    tvNotice.setText(mContext.getString(R.string.hd_mode_wifi_and_4g));
                }
                if (currentMode == EnumHdMode.CLOSE.ordinal()) {
                    tvNotice.setText(mContext.getString(R.string.close));
                }

            } else if (item.name.equals(mContext.getString(R.string.setting_multiple_language))) {
                // 语言项不需要显示状态

            } else if (item.name.equals(mContext.getString(R.string.setting_app_update))) {
                // The NEW tag appears only when the row is flagged for update, an update is known
                // to exist and no download is running; otherwise the notice keeps its layout
                // default.
                if (item.update && ConstantUtils.HAS_UPDATE && !ConstantUtils.UPDATE_IS_DOWNLOADING) {
                    tvNotice.setText("NEW");
                    // View.setBackground exists only from API 16, so older devices use the
                    // resource-id call instead.
                    if (Build.VERSION.SDK_INT >= 16) {
                        tvNotice.setBackground(ContextCompat.getDrawable(mContext, R.drawable.update_tag_icon));
                    } else {
                        tvNotice.setBackgroundResource(R.drawable.update_tag_icon);
                    }

                    tvNotice.setCompoundDrawables(null, null, null, null);
                    tvNotice.setTextSize(10);
                    tvNotice.setTextColor(Color.parseColor("#ffffff"));
                }
            } else if (item.name.equals(mContext.getResources().getString(R.string.dlg_switch_env_btn))) {//显示当前切换的版本
                tvNotice.setTextSize(12);
                tvNotice.setTextColor(Color.parseColor("#a69d8b"));
                VersionConfigInfo configInfo = VersionSwitchManager.getInstance(mContext).getCurrentConfig();
                // With no current config, the app name is shown. Otherwise the config text is
                // treated as a string resource name and resolved by getTextByName, which yields an
                // empty string when no such resource exists.
                String version = configInfo != null ? getTextByName(configInfo.getText()) : mContext.getString(R.string.ppt101_app_name);
                tvNotice.setText(version);
            }
        }

        if (item.type == SettingItem.SWITCH_BTN) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_listview_item_switchbtn, null);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_settings_item_title);
            final SwitchButton btnSwitch = (SwitchButton) convertView.findViewById(R.id.sb_settings_switchButton);
            View divider = convertView.findViewById(R.id.v_setting_divider);
            View line = convertView.findViewById(R.id.v_setting_dashline);
            TextView tvTip = (TextView) convertView.findViewById(R.id.tv_setting_tip);

            if (item.name.equals(mContext.getString(R.string.courseware_lib))) {
                line.setVisibility(View.GONE);//云课件库那里划线隐藏
            }
            if (item.name.equals(mContext.getString(R.string.shortcut_laser))) {
                tvTip.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            }

            tvName.setText(item.name);
            // The state is applied before the listener is attached, so setting the initial value
            // reports no toggle to checkChangeListener.
            boolean checkStatus = item.switchStatus;
            btnSwitch.setChecked(checkStatus);
            checkChange(btnSwitch, checkStatus);
            btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkChangeListener != null) {
                        // position comes from the final parameter, so the listener learns which
                        // row changed and must map it to a setting itself.
                        checkChangeListener.iCheckChange(buttonView, isChecked, position);
                    }
                    checkChange(btnSwitch, isChecked);//控制开关切换的时候，按钮（圆圈部分）滑动的自动变化
                }
            });
        }

        if (SettingItem.CHECK_BTN == item.type) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_hd_setting_item, null);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_hd_mode);
            ImageView ivIsCheck = (ImageView) convertView.findViewById(R.id.iv_tick);
            tvName.setText(item.name);
            // Reads the item's isChecked flag, not switchStatus, which only switch rows use.
            if (item.isChecked()) {
                ivIsCheck.setVisibility(View.VISIBLE);
            } else {
                ivIsCheck.setVisibility(View.GONE);
            }
        }

        // For a type outside 0 to 2, no branch runs and the incoming convertView is returned
        // unchanged.
        return convertView;
    }





    public interface ICheckChangeListener {

        void iCheckChange(CompoundButton buttonView, boolean isChecked, int position);
    }

    /**
     * Copies the given rows into the existing list instead of swapping references, and returns
     * that internal list.
     */
    public List<SettingItem> setData(List<SettingItem> list) {
        settingList.clear();
        settingList.addAll(list);
        return settingList;
    }

    /**
     * 修改SwitchButton按钮的view
     */
    private void checkChange(SwitchButton buttonView, boolean isCheck) {
        // Swaps both the thumb and the track drawables so the look follows the checked state; it
        // runs once when the row is built and again on each toggle.
        if (isCheck) {
            buttonView.setThumbDrawableRes(R.drawable.setting_switch_on);
            buttonView.setBackDrawableRes(R.drawable.bg_setting_switch_on);
        } else {
            buttonView.setThumbDrawableRes(R.drawable.setting_switch_off);
            buttonView.setBackDrawableRes(R.drawable.bg_setting_switch_off);
        }
    }

    /**
     * 设置显示选项开关切换
     */
    public void setDisplayOptions(boolean isChecked) {
        // Has the same three effects as the presenter's version: a long toast, the ConstantUtils
        // runtime flag and the persisted enableDisplayOptions value.
        if (isChecked) {
            ToastHelper.showLongToast(mContext, mContext.getString(R.string.setting_display_option_enable));
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = true;
            PreferenceUtil.setValue(mContext, "enableDisplayOptions", true);
        } else {
            ToastHelper.showLongToast(mContext, mContext.getString(R.string.setting_display_option_disenable));
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = false;
            PreferenceUtil.setValue(mContext, "enableDisplayOptions", false);
        }
    }

    private String getTextByName(String name) {
        String res = "";
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) throws
            // Resources.NotFoundException. That exception is caught here, so the result falls back
            // to an empty string.
            int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
            res = mContext.getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
