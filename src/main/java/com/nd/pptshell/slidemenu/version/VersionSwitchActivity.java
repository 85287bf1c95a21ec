/*
 * Shows a screen where the user picks which app configuration to run, then restarts the app into
 * it. onCreate builds the views first, and initData then loads the entries from
 * VersionSwitchManager on an io thread and hands them to the adapter on the main thread. Tapping a
 * row only moves the adapter's selection. The title bar's right button runs doSwitchVersion, which
 * either closes the screen or asks for confirmation before VersionSwitchManager switches and
 * restarts. A text panel also shows the installed version, the package channel, and the running
 * channel and environment.
 */
package com.nd.pptshell.slidemenu.version;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.AppChannelUtils;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VersionSwitchActivity extends BaseActivity {
    private ListView mListView; // 版本列表
    private TextView mEnvTextView; // 显示环境内容列表
    private VersionSwitchAdapter mAdapter; // listview 适配器
    /**
     * Passed by reference to the adapter in onNext, so the adapter reads this same list.
     */
    private List<VersionConfigInfo> versionList = new ArrayList<>();

    private static final String Tag = "VersionSwitchActivity";

    public VersionSwitchActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        // initUI must run first, because initData pushes its result into mAdapter, which initUI
        // creates.
        initData();
    }

    private void initUI() {
        setContentView(R.layout.activity_version_switch);

        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title);
        titleBar.setTitle(getString(R.string.dlg_switch_env_btn));
        titleBar.showRightButton(true);
        titleBar.setRightButtonText(getString(R.string.dlg_confirm));

        // The title view is looked up inside the title bar so its size and color can be set
        // directly.
        TextView tvTitle = (TextView)titleBar.findViewById(R.id.titlebar_title);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.parseColor("#83725b"));
        titleBar.setLeftButtonDrawable(R.drawable.general_back_icon);

        mAdapter = new VersionSwitchAdapter(this);

        mListView = (ListView)findViewById(R.id.lv_setting);
        mListView.setAdapter(mAdapter);

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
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
                doSwitchVersion();
            }
        });

        // 列表项选择监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection moves only when clickResponseHelper.onClick() returns true;
                // otherwise the tap is ignored. notifyDataSetChanged redraws every row, so the
                // check mark leaves the old row and appears on the tapped one.
                if(clickResponseHelper.onClick()) {
                    mAdapter.setSelectPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // 显示当前 环境 和 渠道
        mEnvTextView = (TextView)findViewById(R.id.env_textview);
        // The package channel comes from the installed package, while the channel and environment
        // below come from LocaleAnalysis' current state, so the two channels can differ.
        String channel = AppChannelUtils.getChannelName(mContext);
        String currentChannel = LocaleAnalysis.getInstance().getCurrentState().channel;
        String currentEnv = LocaleAnalysis.getInstance().getCurrentState().env;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<br>&nbsp;&nbsp;<font color=red>QA需求-方便查看环境（正式发布包会去除！！！）</font><br>");
        stringBuilder.append("&nbsp;&nbsp;当前安装包版本："+ CommonUtils.getCurrentVersionName(mContext)+"<br>");
        stringBuilder.append("&nbsp;&nbsp;当前安装包渠道：" + channel + "<br>");
        stringBuilder.append("&nbsp;&nbsp;当前环境渠道：" + currentChannel + "<br>");
        stringBuilder.append("&nbsp;&nbsp;当前运行环境：" + currentEnv + "<br>");

        // Html.fromHtml renders the font tag and &nbsp; markup. The version and channel values are
        // inserted without escaping.
        mEnvTextView.setText(Html.fromHtml(stringBuilder.toString()));
    }

    private void initData() {
        // The emitted item is ignored and only triggers the map, so the XML parse in getConfigList
        // runs on an io thread while the result is delivered on the main thread, where the adapter
        // may be touched.
        Observable.just("").map(new Func1<String, List<VersionConfigInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override public List<VersionConfigInfo> call(String s) {
                return VersionSwitchManager.getInstance(getApplicationContext()).getConfigList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<VersionConfigInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override public void onCompleted() {

            }

            // On failure only a log line is written; the adapter keeps no data and doSwitchVersion
            // finds no selection.
            @Override public void onError(Throwable e) {
                Log.d(Tag, "获取配置文件失败");
            }

            @Override public void onNext(List<VersionConfigInfo> list) {
                // A null or empty result leaves the previous list and the adapter unchanged.
                if (list != null && list.size() > 0) {
                    versionList.clear();
                    versionList.addAll(list);
                    mAdapter.setData(versionList);
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 切换版本，当前选择的版本和当前版本比较
     * 1. 相同，退出activity；不相同，重启应用
     */
    private void doSwitchVersion() {
        // Null when nothing is selected, for example before the current config's row has been
        // drawn or when no entry matches it; in that case the button does nothing.
        final VersionConfigInfo info = mAdapter.getSelectedInfo();
        if (info != null) {
            String currentPath = VersionSwitchManager.getInstance(mContext).getCurrentConfigPath();
            // currentPath falls back to the default path, so it is never null, while
            // info.getConfig() may be null and then never matches, which leads to the dialog.
            // Example: if the stored path and the picked entry's path are both
            // app_config/config.json, the screen just closes.
            if (currentPath.equals(info.getConfig())) {
                finish();
            } else {
                DialogBuilder builder = new DialogBuilder(this);
                // The dialog text shows the entry's localized name through the same lookup the
                // list rows use.
                builder.setContent(getString(R.string.version_switch_dialog_text, mAdapter.getTextByName(info.getText())));
                builder.addButton(new IButton() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override public String getLabel() {
                        return getString(R.string.dlg_btn_cancel);
                    }

                    @Override public boolean isDefault() {
                        return false;
                    }

                    @Override public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                builder.addButton(new IButton() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override public String getLabel() {
                        return getString(R.string.dlg_confirm);
                    }

                    @Override public boolean isDefault() {
                        return true;
                    }

                    @Override public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Only the confirm button switches: it dismisses the dialog first, then
                        // the manager stores the choice and restarts the app.
                        VersionSwitchManager.getInstance(mContext).switchVersion(info);
                    }
                });
                builder.build().show();

            }
        }
    }
}
