/*
 * Builds the rows of the sliding side menu and draws each row with its icon, text, badges and
 * enabled or grayed colour. Two entry points fill the list: updateList, driven by the connection
 * state, and updateListFromPc, driven by the tool list a PC sends. Both rebuild settingItems from
 * scratch and share addSwitchedItems for the middle rows. mDisabledItemMap carries state between
 * them: updateListFromPc marks file transfer disabled when the PC hides that tool. After that,
 * updateList leaves the row out while connected, and getView grays the row wherever it is still
 * listed.
 */
package com.nd.pptshell.newui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.Tool;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.ToolGroupCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 侧滑菜单适配器
 */
public class SlidingmenuSettingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Entries are only ever put, never removed, in this class, so a file-transfer mark set by
     * updateListFromPc stays for the adapter's lifetime.
     */
    private Map<SettingType,Boolean> mDisabledItemMap;
    List<SettingItem> settingItems = new ArrayList<>();

    public SlidingmenuSettingAdapter(Context context) {
        mContext = context;
        mDisabledItemMap = new HashMap<>();
        // The list is built in the constructor, so getCount is valid as soon as the adapter
        // exists.
        updateList();
    }

    /**
     * 更新侧边栏icon列表
     */
    public void updateList(){
        // File transfer is always listed when not connected; the rows of addSwitchedItems follow. Privacy is always listed last.
        settingItems.clear();
        LocaleAnalysis.getInstance().getCurrentState();

        //文件传输
        if(!GlobalParams.isConnected()) {//未连接
            settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_file_transfer, R.string.file_transfer, SettingType.FILE_TRANSFER));
        }else{
            // Only the key's presence is checked here, not its Boolean value; getView checks both.
            boolean bHasFileTran = mDisabledItemMap.containsKey(SettingType.FILE_TRANSFER);
            if(!bHasFileTran){
                settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_file_transfer, R.string.file_transfer, SettingType.FILE_TRANSFER));
            }
        }
        addSwitchedItems();
        settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_privacy, R.string.privacy_slide_menu_title, SettingType.PRIVACY));

        notifyDataSetChanged();
    }

    /**
     * 更新侧边栏icon列表
     */
    public void updateListFromPc(ToolGroupCollection event){
        settingItems.clear();
        boolean transferFileEnable = canToolVisible(event, MenuOrder.MENU_TRANSFER_FILE_NEW);
        if (transferFileEnable) {//文件传输
            settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_file_transfer, R.string.file_transfer, SettingType.FILE_TRANSFER));
        }else{
            // The row is left out and also marked disabled, which then hides it in later
            // updateList calls while connected.
            mDisabledItemMap.put(SettingType.FILE_TRANSFER,true);
        }
        addSwitchedItems();
        settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_privacy, R.string.privacy_slide_menu_title, SettingType.PRIVACY));
        notifyDataSetChanged();
    }


    /**
     * The rows after file transfer: text recognition, feedback, settings and the desktop shortcut,
     * and courseware, customer service and share each when the env config's switch has them.
     */
    private void addSwitchedItems() {
        if (LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_COURSEWARE)) {
            settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_courseware, R.string.sidebar_101_course, SettingType.COURSEWARE));
        }
        settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_ocr, R.string.ocr_sidebar_ocr, SettingType.OCR));
        settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_feedback, R.string.sidebar_feedback, SettingType.FEEDBACK));
        if (LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_WEBIM)) {
            settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_online_service, R.string.sidebar_online_service, SettingType.ONLINE_SERVICE));
        }
        if (LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_SHARE)) {
            settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_share, R.string.sidebar_share, SettingType.SHARE));
        }
        settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_setting, R.string.sidebar_setting, SettingType.SETTING));
        settingItems.add(new SettingItem(R.drawable.ic_slidingmenu_shortcut, R.string.sidebar_shortcut, SettingType.SHORTCUT));
    }

    /**
     * A null collection, or a collection without the tool for this menu order, counts as not
     * visible; otherwise the tool's own visible flag decides.
     */
    private boolean canToolVisible(ToolGroupCollection toolGroupsPc, MenuOrder menuOrder) {
        if (toolGroupsPc == null) {
            return false;
        }
        Tool tool = toolGroupsPc.getTool(menuOrder.getValue());
        if (tool != null) {
            return tool.visible;
        }
        return false;
    }

    @Override
    public int getCount() {
        return settingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return settingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem settingItem = settingItems.get(position);

        // A fresh row is inflated on every call and convertView is not reused, so each row's state
        // comes only from its SettingItem and the static flags read below.
        View rootView = LayoutInflater.from(App.context()).inflate(R.layout.item_slidingmenu_constraint, null);

        ImageView iconIv = (ImageView) rootView.findViewById(R.id.item_slidingmenu_icon);
        TextView textView = (TextView) rootView.findViewById(R.id.item_slidingmenu_text);
        textView.setText(mContext.getString(settingItem.text));
        TextView tvUpdate = (TextView) rootView.findViewById(R.id.item_slidingmenu_new);
        TextView feedback_msg = (TextView) rootView.findViewById(R.id.slidingmenu_right_corner_btn);

        // msg is a badge count: 0 hides the corner badge and anything above 99 shows "99+", so 150
        // gives "99+" and 7 gives "7".
        if(settingItem.msg > 0){
            feedback_msg.setVisibility(View.VISIBLE);
            feedback_msg.setText(settingItem.msg > 99 ? "99+" : String.valueOf(settingItem.msg));
        }
        String item = mContext.getString(settingItems.get(position).text);
        // The settings row is found by comparing its resolved text with the sidebar_setting
        // string; it shows the "new" flag while ConstantUtils.HAS_UPDATE is set.
        if (item.equals(mContext.getString(R.string.sidebar_setting)) && ConstantUtils.HAS_UPDATE) {
            tvUpdate.setText(R.string.slide_memu_new_flag);
            tvUpdate.setVisibility(View.VISIBLE);
        } else if(settingItem.settingType.equals(SettingType.FILE_TRANSFER)) {
            int downloadFileNum = FileTransferUtil.getMenuTipsNumber(mContext);
            if (downloadFileNum > 0) {
                tvUpdate.setText(String.valueOf(downloadFileNum));
                tvUpdate.setVisibility(View.VISIBLE);
            }else{
                tvUpdate.setVisibility(View.GONE);
            }
        }else{
            tvUpdate.setVisibility(View.GONE);
        }
        // A row counts as disabled only if its type has a map entry and that entry is true.
        boolean isDisabled = (mDisabledItemMap.containsKey(settingItem.settingType) && (mDisabledItemMap.get(settingItem.settingType)));
        // Every SettingItem built in this class uses the three-argument constructor, so
        // disabledIcon is 0 there and the normal icon is used; a disabled row differs only in its
        // text colour.
        if(isDisabled && settingItem.disabledIcon != 0){
            iconIv.setImageResource(settingItem.disabledIcon);
        }else{
            iconIv.setImageResource(settingItem.icon);
        }
        int textColor = mContext.getResources().getColor(isDisabled ? R.color.sliding_menu_item_text_disabled_color : R.color.sliding_menu_item_text_normal_color);
        textView.setTextColor(textColor);
        return rootView;
    }

    /**
     * Returns the online-service row, or null when the env config switch left that row out of the
     * list.
     */
    public SettingItem getFeedBackItem(){
        for(SettingItem item : settingItems){
            if (item.settingType.equals(SettingType.ONLINE_SERVICE)){
                return item;
            }
        }
        return null;
    }

    class SettingItem {
        @DrawableRes
        public int disabledIcon;
        @DrawableRes
        public int icon;
        @StringRes
        public int text;
        public SettingType settingType;
        /**
         * Badge count read by getView; it starts at 0, which keeps the badge hidden.
         */
        public int msg = 0;

        public SettingItem(@DrawableRes int icon, @StringRes int text, SettingType settingType) {
            this.icon = icon;
            this.text = text;
            this.settingType = settingType;
        }

        /**
         * The icon given to the gray state is drawn only when it is non-zero and the row's type is
         * marked disabled.
         */
        public SettingItem(int disabledIcon, @DrawableRes int icon, @StringRes int text, SettingType settingType) {
            this(icon,text,settingType);
            this.disabledIcon = disabledIcon;
        }
    }


    /**
     * Declaration order here does not set the menu order; updateList and updateListFromPc decide
     * it by the order in which they add rows.
     */
    public enum SettingType{
        COURSEWARE,
        FILE_TRANSFER,
        OCR,
        FEEDBACK,
        ONLINE_SERVICE,
        SHARE,
        SETTING,
        SHORTCUT,
        PRIVACY,
    }

}
