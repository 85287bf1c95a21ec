/*
 * Runs the connection-history screen: a scan area, a bottom drawer and a swipe list of past links
 * whose user actions go out through OnHistoryActionListener. The caller hands over the history
 * with setConnectHistory. HistoryAdapter reads that same list directly. setItemConnect reorders it
 * in place and records each id's connected flag in connetableList, which both the sorting methods
 * and the adapter consult. onCreateView must have run, and the listener must be set, before these
 * public methods or any click, because they dereference the views and the listener without null
 * checks.
 */
package com.nd.pptshell.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nd.pptshell.common.util.ClickResponseHelper;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.connectlist.R;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ConnectListFragment extends Fragment implements View.OnClickListener {

    /**
     * Shown only when history is non-empty; the drawer callback resizes its height so it fills the
     * space above the drawer.
     */
    private ScanAreaView mScanAreaHasHistory;
    private View mScanAreaNoHistory;
    private LottieAnimationView mLottieAnimationView;
    private GenericDrawerLayout mGenericDrawerLayout;
    private TitleBar mTitleBar;
    private HistoryAdapter mHistoryAdapter;
    private OnHistoryActionListener mOnHistoryActionListener;
    private View mEditButton; // 编辑按钮
    /**
     * Holds the caller's list by reference, not a copy, so the in-place swaps in setItemConnect
     * also reorder the list the caller passed in.
     */
    private List<LinkInfo> mConnectList;
    private View ivConnHelpBtn;
    private int mBeginY = -1;
    private int mScanAreaInitHeight = -1;
    /**
     * Maps a LinkInfo id to its last reported connected flag; an id with no entry is treated as
     * not connected by the adapter and by both sort routines.
     */
    private HashMap<Long,Boolean> connetableList;

    private SwipeMenuListView mSwipeMenuListView;
    private ClickResponseHelper mClickResponseHelper;
    private EditText etName;
    private ImageView ivClear;
    private View viewLine;

    /**
     * Shared by the scan buttons in both the history and no-history areas, so either one triggers
     * the same onScan callback.
     */
    private View.OnClickListener onScanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnHistoryActionListener.onScan();
        }
    };

    public ConnectListFragment() {

    }

    public void setOnHistoryActionListener(OnHistoryActionListener l) {
        mOnHistoryActionListener = l;
    }


    private void setupDrawerLayout(LayoutInflater inflater, View view) {
        mGenericDrawerLayout = (GenericDrawerLayout) view.findViewById(R.id.genericdrawerlayout);
        // Docks the drawer at the bottom and gives it the same touch area whether it is open or
        // closed.
        mGenericDrawerLayout.setDrawerGravity(Gravity.BOTTOM);
        int touchViewSize = getResources().getDimensionPixelSize(R.dimen.drawer_touch_size);
        mGenericDrawerLayout.setTouchSizeOfClosed(touchViewSize);
        mGenericDrawerLayout.setTouchSizeOfOpened(touchViewSize);
        mTitleBar = (TitleBar) view.findViewById(R.id.titleBar);
        mTitleBar.showRightButton(false);
        mEditButton = mGenericDrawerLayout.findViewById(R.id.edit_history);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mGenericDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
            @Override
            public void onStartOpen() {
                mBeginY = -1;
            }

            @Override
            public void onEndOpen() {
                mScanAreaHasHistory.onEndOpen();
            }

            @Override
            public void onStartClose() {

            }

            @Override
            public void onEndClose() {

            }

            @Override
            public void onPreOpen() {

            }

            @Override
            public void onTranslating(int gravity, float translation, float fraction) {
                // Runs on every translation step in either direction, not only when the drawer
                // starts to close.
                mScanAreaHasHistory.onStartClose();
            }

            @Override
            public void onHeightChange(int height) {
                ViewGroup.LayoutParams lp = mScanAreaHasHistory.getLayoutParams();
                // The scan area takes the drawer's measured height minus the reported height plus
                // the drawer's top margin; e.g. 1000 − 400 + 50 gives a 650 px scan area.
                lp.height = mGenericDrawerLayout.getMeasuredHeight() - height + ((ViewGroup.MarginLayoutParams) mGenericDrawerLayout.getLayoutParams()).topMargin;
                mScanAreaHasHistory.requestLayout();
            }

        });
    }

    public boolean isAnimEnable() {
        // Reports false while no view exists, so it is safe to call before onCreateView or after
        // the animation view is gone.
        return mLottieAnimationView == null ? false : mLottieAnimationView.isAnimating();
    }

    public void setAnimEnabled(boolean enable) {
        if (mLottieAnimationView == null) {
            return;
        }

        if (enable) {
            mLottieAnimationView.resumeAnimation();
        } else {
            mLottieAnimationView.pauseAnimation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // here.
        View view = inflater.inflate(R.layout.fragment_connectlist, null);
        mScanAreaHasHistory = (ScanAreaView) view.findViewById(R.id.scan_area_has_history);
        mScanAreaHasHistory.findViewById(R.id.scan_btn).setOnClickListener(onScanClickListener);

        mLottieAnimationView = (LottieAnimationView) view.findViewById(R.id.animation_view);

        mScanAreaNoHistory = view.findViewById(R.id.scan_area_no_history);
        mScanAreaNoHistory.findViewById(R.id.scan_btn).setOnClickListener(onScanClickListener);
        //点击查看连接帮助
        ivConnHelpBtn = view.findViewById(R.id.iv_connect_help_btn);
        ivConnHelpBtn.setOnClickListener(this);

        // A new map is created with each view, so connection flags recorded for an earlier view
        // are dropped.
        connetableList = new HashMap<Long,Boolean>(); 
        setupDrawerLayout(inflater, view);
        setupSwipeListView(inflater, view);
        return view;
    }

    private void setupSwipeListView(LayoutInflater inflater, View view) {
        mSwipeMenuListView = (SwipeMenuListView) view.findViewById(R.id.connect_history_list_view);

        // Each menu gets exactly one item, the delete button, so in the click handler below index
        // 0 always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // delete
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(R.drawable.bg_btn_delete);
                deleteItem.setWidth(getContext().getResources().getDimensionPixelSize(R.dimen.swipemenu_item_width));
                deleteItem.setIcon(R.drawable.icon_connect_del);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(12); // sp
                deleteItem.setTitle(R.string.label_del);
                menu.addMenuItem(deleteItem);
            }
        };

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    mOnHistoryActionListener.onDelete((LinkInfo) mHistoryAdapter.getItem(position));
                }
                return false;
            }
        });

        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ClickResponseHelper throttles repeated taps: when its onClick returns false the
                // tap is dropped. Without a context the throttle is skipped and the tap always
                // connects.
                if (getContext() != null) {
                    if (mClickResponseHelper == null) {
                        mClickResponseHelper = ClickResponseHelper.getInstance(getContext());
                    }
                    if (!mClickResponseHelper.onClick()) {
                        return;
                    }
                }
                LinkInfo item = (LinkInfo) mHistoryAdapter.getItem(position);
                mOnHistoryActionListener.onConnect(item);
            }
        });
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        mHistoryAdapter = new HistoryAdapter(inflater);
        mSwipeMenuListView.setAdapter(mHistoryAdapter);
    }

    /**
     * A null or empty list switches to the no-history layout and hides the drawer and help button.
     * In both cases the adapter is refreshed from the new reference.
     */
    public void setConnectHistory(List<LinkInfo> data) {
        mConnectList = data;
        if (mConnectList != null && mConnectList.size() > 0) {
            mScanAreaHasHistory.setVisibility(View.VISIBLE);
            mGenericDrawerLayout.setVisibility(View.VISIBLE);
            mScanAreaNoHistory.setVisibility(View.GONE);
            ivConnHelpBtn.setVisibility(View.VISIBLE);
        } else {
            mScanAreaHasHistory.setVisibility(View.GONE);
            mGenericDrawerLayout.setVisibility(View.GONE);
            mScanAreaNoHistory.setVisibility(View.VISIBLE);
            ivConnHelpBtn.setVisibility(View.GONE);
        }
        //update ui
        mHistoryAdapter.notifyDataSetChanged();
    }

    private void showReNameDialog(int position) {
        // Reads the item by the position captured when the row was bound, so it relies on the list
        // not having been reordered since then.
        final LinkInfo info = (LinkInfo) mHistoryAdapter.getItem(position);
        final DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle(getActivity().getString(R.string.edit_name));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_edit, null);
        // etName, ivClear and viewLine are fields reassigned on every dialog, so the shared
        // watcher and the confirm button work on the most recently opened dialog's views.
        ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });
        etName = (EditText) view.findViewById(R.id.et_name);
        CommonUtils.setCursorDrawable(etName, R.drawable.cursor_color);
        // With no remark the field starts empty and the clear icon keeps whatever visibility the
        // layout gives it.
        if (info.getPcRemark() != null) {
            etName.setText(info.getPcRemark());
            etName.setSelection(etName.getText().length());
            ivClear.setVisibility(View.VISIBLE);
        }
        etName.addTextChangedListener(watcher);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Mirrors the edit field's focus onto the underline view's selected state.
                    viewLine.setSelected(true);
                } else {
                    viewLine.setSelected(false);
                }
            }
        });
        viewLine = view.findViewById(R.id.view_line);
        builder.setContentView(view);
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        builder.addButton(new IButton() {

            @Override
            public String getLabel() {
                return getString(R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // The text is passed on exactly as typed, including an empty string; no trimming
                // or validation happens here.
                String name = etName.getText().toString();
                mOnHistoryActionListener.onRename(info, name);
            }
        });
        builder.build().show();

    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hides the clear icon whenever the field is empty and shows it otherwise, so clearing
            // the text also hides the icon.
            if (etName.length() == 0) {
                ivClear.setVisibility(View.GONE);
            } else {
                ivClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks for the first entry with a matching id and moves it. An unknown id or a null list
     * changes nothing. Synchronized on the fragment, so two calls cannot reorder the list at the
     * same time.
     */
    public synchronized void setItemConnect(long id, boolean isConnect){
        if (mConnectList == null)
            return;
        for (int i=0; i < mConnectList.size() ;i++) {
            if (id == mConnectList.get(i).getId()) {
                if (isConnect) {
                    // The sort runs before the new flag is stored. This does not change the
                    // result, because the loop only examines items above the moved one, never the
                    // item itself.
                    insertSortConnect(mConnectList, connetableList, i);
                    connetableList.put(id, isConnect);
                } else {
                    insertSortDisConnect(mConnectList, connetableList, i);
                    connetableList.put(id, isConnect);
                }
                mHistoryAdapter.notifyDataSetChanged();
                return;
            }
        }
    }


    /**
     * 插入排序：将新连接的项上移，排在未连接项之上，并排在连接时间不早于它的已连接项之下
     * @param arrs   连接历史列表
     * @param conntList   已联接的设备ID和连通状态列表
     * @param end   需要新连接项的index
     */

    private void insertSortConnect(List<LinkInfo> arrs, HashMap<Long,Boolean> conntList, int end){
        boolean defauleveryisconneted = true;
        // Index 0 is already at the top, and an out-of-range index is ignored.
        if (end >= arrs.size()  ||  end == 0)
            return;
        Boolean state = defauleveryisconneted;
        LinkInfo temp = arrs.get(end);
        // Walks upward, swapping the item past every entry that is not connected or is connected
        // but older. E.g. [A(connected, t=5), B(not), C(t=3)] with end=2 swaps past B, then stops
        // at A, giving [A, C, B].
        for (int j = end - 1; j >= 0; j--) {
            if (!state)
                break;
            LinkInfo cur = arrs.get(j);
            long id = cur.getId();
            // A null flag counts as not connected; an equal time stops the walk, so the earlier
            // entry stays above.
            if (conntList.get(id) != null && conntList.get(id) == true && cur.getTime() >= temp.getTime()) {
                state = false;
            } else {
                // After the swap the moved item sits at j, so the next iteration's swap of j and
                // j−1 keeps carrying it upward.
                Collections.swap(arrs, j + 1, j);
            }
        }


    }


    /**
     * 将未联接的项放在联接项之下
     * @param arrs   连接历史列表
     * @param conntList   已联接的设备ID和连通状态列表
     * @param start   断开连接项的index
     */
    private void insertSortDisConnect(List<LinkInfo> arrs, HashMap<Long,Boolean> conntList, int start){
        boolean defauleveryisconneted = true;
        // With start on the last index the loop below does not run and the list is unchanged.
        if (start >= arrs.size())
            return;
        Boolean state = defauleveryisconneted;
        // Moves the item down past every connected entry that follows it. E.g. [C, A(connected),
        // B(connected), D(not)] with start=0 becomes [A, B, C, D], stopping at D.
        for (int i=start +1; i < arrs.size() ;i++ ){
            if (!state)
                break;
            LinkInfo cur = arrs.get(i);
            long id = cur.getId();
            // A missing or false flag ends the walk, so the disconnected item stops just above the
            // first other disconnected entry.
            if (conntList.get(id) == null || conntList.get(id) == false) {
                state = false;
            } else {
                Collections.swap(arrs, i - 1, i);
            }
        }
    }


    /**
     * Reads the fragment's mConnectList on every call rather than keeping its own copy, so
     * reorders and replacements show after notifyDataSetChanged.
     */
    private class HistoryAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        public HistoryAdapter(LayoutInflater inflater) {
            mLayoutInflater = inflater;
        }
        @Override
        public int getCount() {
            return mConnectList == null ? 0 : mConnectList.size();
        }

        @Override
        public Object getItem(int i) {
            return mConnectList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the LinkInfo id as the row id, the same key used in connetableList.
            return mConnectList.get(i).getId();
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LinkInfo item = (LinkInfo) getItem(position);
            HistoryItemView view;
            if(convertView == null){
                // Reuses a recycled row when the list supplies one; otherwise it inflates a new
                // one without a parent.
                view = (HistoryItemView) mLayoutInflater.inflate(R.layout.listitem_connect_history, null);
            }else {
                view = (HistoryItemView) convertView;
            }

            view.setLinkInfo(item);
            // Rows whose id has no recorded flag are shown as not connectable.
            view.setItemConnectable(connetableList.get(item.getId())==null?false: connetableList.get(item.getId()) );

            // The rename listener is replaced on every bind, so a recycled row never keeps the
            // position of the row it showed before.
            view.setOnRenameClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showReNameDialog(position);
                }
            });
            return view;
        }
    }

    /**
     * Receives every user action on the screen; the fragment calls it without null checks.
     */
    public interface OnHistoryActionListener {

        void onScan();

        void onConnect(LinkInfo item);

        void onDelete(LinkInfo item);

        void onRename(LinkInfo item, String newName);

    }
}
