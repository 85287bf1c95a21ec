/*
 * Lets the user pick an interface language from the languages the locale configuration supports,
 * and applies it only when Save is pressed. onCreate builds a table of every known LanguageInfo
 * keyed by locale name and filters it into the display list in the order LocaleAnalysis reports.
 * It then builds the UI and checks the row whose code equals the current language. Row taps only
 * move the check mark and the pending languageInfo. Save compares that choice with the stored
 * language code: on a change it tears down Statistics, stores the new code and restarts through
 * SwitchLanguageUtil, and otherwise it just closes.
 */
package com.nd.pptshell.slidemenu.languagesetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.adapter.LanguageSettingAdapter;
import com.nd.pptshell.bean.LanguageInfo;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.statistics.Statistics;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanguageSettingActivity extends BaseActivity {
    private static final String Tag = "LanguageSettingActivity";
    private ListView mListLanguage;
    /**
     * Pending selection read by Save; it stays null until setCheck finds the current language or a
     * row is tapped.
     */
    private LanguageInfo languageInfo;
    private LanguageSettingAdapter mLanguageSettingAdapter;

    /**
     * Static, so it is shared across instances and kept after the activity ends; it indexes
     * languageInfoArrayList, not the map.
     */
    private static int mCheckPosition = 0; //当前选中的语言
    /**
     * Keyed by locale names such as "zh_CN" or "en_US", which updateList matches against the
     * supported-language list; each value's own code is the short form, such as "zh".
     */
    private HashMap<String, LanguageInfo> languageInfoList = new HashMap<>();
    private ArrayList<LanguageInfo> languageInfoArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: updateList reads the table filled just before, and initUI builds the
        // adapter over the list object that updateList replaces. Creating the adapter earlier
        // would bind it to a discarded, empty list.
        initLanguageSetting();
        updateList();
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.activity_language_setting);
        TitleBar titleBar = (TitleBar)findViewById(R.id.tb_language_title);

        titleBar.setTitle(getString(R.string.setting_multiple_language));
        TextView tvTitle = (TextView)titleBar.findViewById(R.id.titlebar_title);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.parseColor("#83725b"));
        titleBar.setLeftButtonDrawable(R.drawable.general_back_icon);

        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        titleBar.setSecondaryButtonText(getString(R.string.userhome_tv_save));

        // The adapter holds the list object built by updateList, so isChecked changes made later
        // show up after notifyDataSetChanged.
        mLanguageSettingAdapter = new LanguageSettingAdapter(this,R.layout.activity_language_setting_item,languageInfoArrayList);
        mListLanguage = (ListView)findViewById(R.id.lv_language_setting);
        mListLanguage.setAdapter(mLanguageSettingAdapter);

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

                // With no current-language match and no tap there is nothing to save, so the user
                // gets a prompt instead.
                if (languageInfo == null) {
                    ToastHelper.showShortToast(LanguageSettingActivity.this, R.string.toast_language_set_prompt);
                    return;
                }

                String usedlanguage = PreferenceCache.getLanguageType(mContext);

                // A choice that SwitchLanguageUtil rejects is reported, and nothing is stored or
                // restarted.
                if (languageInfo != null && !SwitchLanguageUtil.isSupportLanguage(languageInfo)) {
                    ToastHelper.showShortToast(LanguageSettingActivity.this, com.nd.pptshell.common.R.string.toast_not_support_language);

                } else {
                    DataAnalysisHelper.getInstance().eventSelectFunction(getString(R.string.setting_multiple_language), mContext.getResources()
						.getString(languageInfo.getTranslateName()));
                    // Statistics are torn down only when a restart follows, i.e. the language changes.
                    if (usedlanguage == null || !usedlanguage.equals(languageInfo.getCode())) {
                        Statistics.destroy();
                    }
                    try {
                        // Runs on the UI thread and pauses the click handler for 200 ms before the
                        // language is stored or the app restarts.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (languageInfo == null) {
                        PreferenceCache.setLanguageType(mContext, usedlanguage);
                        finish();

                    } else if (usedlanguage == null || !usedlanguage.equals(languageInfo.getCode())) {
                        // A null stored value counts as a change, so a first save always stores
                        // the code and restarts. For example, stored "zh" with "en" chosen writes
                        // "en" and calls restartLanguage.
                        ToastHelper.showShortToast(LanguageSettingActivity.this, R.string.lge_text);

                        // 记录语言设置到配置文件
                        PreferenceCache.setLanguageType(mContext, languageInfo.getCode());
                        SwitchLanguageUtil.restartLanguage(mContext);

                    } else {

                        // Saving the language already in use just closes the screen without a
                        // restart.
                        if (usedlanguage.equals(languageInfo.getCode())) {
                            finish();
                        }
                    }

                    mLanguageSettingAdapter.notifyDataSetChanged();
                }
            }
        });

        mListLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
                    languageInfo = languageInfoArrayList.get(position);
                    // Unchecks the previous row before checking the new one, so one row stays
                    // checked; nothing is persisted until Save.
                    languageInfoArrayList.get(mCheckPosition).isChecked = false;
                    languageInfoArrayList.get(position).isChecked = true;
                    mCheckPosition = position;
                    mLanguageSettingAdapter.notifyDataSetChanged();
                }
            }
        });

        String currentLanguage = SwitchLanguageUtil.getCurrentLanguage(mContext);
        // Each listed code is passed to setCheck unchanged; any other code skips setCheck, leaving
        // no row checked and languageInfo null.
        switch (currentLanguage) {
            case "zh":
                setCheck("zh");
                break;
            case "tw":
                setCheck("tw");
                break;
            case "hk":
                setCheck("hk");
                break;
            case "en":
                setCheck("en");
                break;
            case "th":
                setCheck("th");
                break;
            case "bo":
                setCheck("bo");
                break;
            case "tr":
                setCheck("tr");
                break;
            case "ru":
                setCheck("ru");
                break;
            case "ms":
                setCheck("ms");
                break;
            case "es":
                setCheck("es");
                break;
            case "fr":
                setCheck("fr");
                break;
            case "de":
                setCheck("de");
                break;
            case "ja":
                setCheck("ja");
                break;
            default:
                break;
        }
    }

    /**
     * Linear scan that checks the first row whose code equals the argument and makes it the
     * pending selection. pos counts the rows skipped, so a match in the third row gives
     * mCheckPosition 2; with no match nothing changes.
     */
    private void setCheck(String code) {
        int pos = 0;

        for (LanguageInfo info : languageInfoArrayList) {
            if (info.getCode().equals(code)) {
                info.isChecked = true;
                mCheckPosition = pos;
                languageInfo = languageInfoArrayList.get(mCheckPosition);
                break;
            }

            pos++;
        }
    }

    private void initLanguageSetting() {
        languageInfoList = new HashMap<>();
        // The first argument is the short code that setCheck and Save compare with the current and
        // stored language.
        LanguageInfo zh_CN = new LanguageInfo("zh", R.string.lge_cn, R.string.lge_trans_cn,R.drawable.setting_choosen_icon);
        languageInfoList.put("zh_CN", zh_CN);

        LanguageInfo en_US = new LanguageInfo("en", R.string.lge_en, R.string.lge_trans_en, R.drawable.setting_choosen_icon);
        languageInfoList.put("en_US", en_US);

        LanguageInfo hk = new LanguageInfo("hk", R.string.lge_hk, R.string.lge_trans_hk, R.drawable.setting_choosen_icon);
        languageInfoList.put("zh_HK", hk);

        LanguageInfo bo_CN = new LanguageInfo("bo", R.string.lge_bo, R.string.lge_trans_bo, R.drawable.setting_choosen_icon);
        languageInfoList.put("bo_CN", bo_CN);

        LanguageInfo th_TH = new LanguageInfo("th", R.string.lge_th, R.string.lge_trans_th, R.drawable.setting_choosen_icon);
        languageInfoList.put("th_TH", th_TH);

        LanguageInfo tr_TR = new LanguageInfo("tr", R.string.lge_tr, R.string.lge_trans_tr, R.drawable.setting_choosen_icon);
        languageInfoList.put("tr_TR", tr_TR);

        LanguageInfo ru_RU = new LanguageInfo("ru", R.string.lge_ru, R.string.lge_trans_ru, R.drawable.setting_choosen_icon);
        languageInfoList.put("ru_RU", ru_RU);

        LanguageInfo ms_MY = new LanguageInfo("ms", R.string.lge_ms, R.string.lge_trans_ms, R.drawable.setting_choosen_icon);
        languageInfoList.put("ms_MY", ms_MY);

        LanguageInfo tw = new LanguageInfo("tw", R.string.lge_tw, R.string.lge_trans_tw, R.drawable.setting_choosen_icon);
        languageInfoList.put("zh_TW", tw);

        LanguageInfo es_ES = new LanguageInfo("es", R.string.lge_es, R.string.lge_trans_es, R.drawable.setting_choosen_icon);
        languageInfoList.put("es_ES", es_ES);

        LanguageInfo fr_FR = new LanguageInfo("fr", R.string.lge_fr, R.string.lge_trans_fr, R.drawable.setting_choosen_icon);
        languageInfoList.put("fr_FR", fr_FR);

        LanguageInfo de_DE = new LanguageInfo("de", R.string.lge_ge, R.string.lge_trans_ge, R.drawable.setting_choosen_icon);
        languageInfoList.put("de_DE", de_DE);

        LanguageInfo ja_JA = new LanguageInfo("ja", R.string.lge_ja, R.string.lge_trans_ja, R.drawable.setting_choosen_icon);
        languageInfoList.put("ja_JA", ja_JA);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent with no action closes this screen and restarts through
        // SwitchLanguageUtil.restart; intents that carry an action are ignored.
        if (intent.getAction() == null) {
            finish();
            SwitchLanguageUtil.restart(this);
        }
    }

    private void updateList() {
        languageInfoArrayList = new ArrayList<>();
        // Keeps only the supported names that have a table entry, in the order given, and skips
        // unknown names. When the list is null or empty, only the "zh_CN" and "en_US" entries are
        // shown.
        List<String> supportLanguages = LocaleAnalysis.getInstance().getCurrentState().Support_Languages;

        if (supportLanguages != null && supportLanguages.size() > 0) {

            for (String language : supportLanguages) {

                if (languageInfoList.get(language) != null) {
                    languageInfoArrayList.add(languageInfoList.get(language));
                }
            }
        } else {
            languageInfoArrayList.add(languageInfoList.get("zh_CN"));
            languageInfoArrayList.add(languageInfoList.get("en_US"));
        }
    }

}
