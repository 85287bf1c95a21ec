/*
 * Shows a multi-select list of history rows with a select-all checkbox, a count label and a delete
 * button. onCreate sets up the title bar, then the select-all listener, then the list. The
 * select-all listener reads mHistoryAdapter and mListView, so setupSwipeListView must have run
 * before the checkbox first changes. Select-all changes and row clicks both lead to
 * updateSelectedNum, which keeps the label and the delete button's enabled state in step with the
 * selection count. The adapter reports a fixed five rows, each a checkable HistoryItemView.
 */
package com.nd.pptshell.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.titlebar.TitleBarTemplateActivity;
import com.nd.pptshell.ui.connectlist.R;
import com.nd.sdp.imapp.fix.Hack;

public class EditHistoryActivity extends TitleBarTemplateActivity {

    private TextView mStatusNumView;
    private CheckBox mSelectAll;
    private View mDelButton;

    private ListView mListView;
    private HistoryAdapter mHistoryAdapter;

    public EditHistoryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_history);

        mStatusNumView = (TextView) findViewById(R.id.status_num);
        mDelButton = findViewById(R.id.btn_del);

        // The left button closes the screen; the right button is hidden and its handler does
        // nothing.
        mTitleBar.setTitle(getString(R.string.label_edit));
        mTitleBar.showRightButton(false);
        mTitleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mTitleBar.setLeftButtonDrawable(R.drawable.icon_back_arrow);

        mSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        mSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rows are checked through the ListView rather than the row views, so the list's
                // checked-item state stays the one record that later row clicks count.
                for (int i = 0; i<mHistoryAdapter.getCount();i++){
                    mListView.setItemChecked(i, isChecked);
                }
                // No need to ask the list: after select-all the count is the full adapter count
                // (5), and after clearing it is 0.
                if (isChecked) {
                    updateSelectedNum(mHistoryAdapter.getCount());
                } else {
                    updateSelectedNum(0);
                }
            }
        });

        setupSwipeListView(getLayoutInflater());
    }

    /**
     * The number is shown as text, and delete is enabled only for a positive count; for example 3
     * shows "3" with delete enabled, and 0 shows "0" with it disabled.
     */
    private void updateSelectedNum(int num) {
        mStatusNumView.setText("" + num);
        if (num > 0){
            mDelButton.setEnabled(true);
        } else {
            mDelButton.setEnabled(false);
        }
    }


    private void setupSwipeListView(LayoutInflater inflater) {
        mListView = (ListView) findViewById(R.id.connect_history_list_view);
        // Multiple choice mode makes the ListView track checked rows and call setChecked on
        // Checkable row views such as HistoryItemView.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list toggles the clicked row's checked state before this listener runs, so
                // getCheckedItemCount already includes the change.
                updateSelectedNum(mListView.getCheckedItemCount());
            }
        });

        mHistoryAdapter = new HistoryAdapter(inflater);
        mListView.setAdapter(mHistoryAdapter);
    }

    private class HistoryAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        public HistoryAdapter(LayoutInflater inflater) {
            mLayoutInflater = inflater;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // A fixed count of five; getItem returns null and getItemId returns 0 for every
            // position, so rows carry no data.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryItemView view ;
            // A recycled convertView is reused, otherwise a new row is inflated; the cast requires
            // the layout's root to be a HistoryItemView.
            if (convertView == null) {
                view = (HistoryItemView) mLayoutInflater.inflate(R.layout.listitem_connect_history, null);
            } else {
                view = (HistoryItemView) convertView;
            }

            // Every row shows its checkbox, because this screen is always in selection mode.
            view.setCheckable(true);

            return view;
        }
    }
}
