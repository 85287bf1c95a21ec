/*
 * Shows a legal statement read from a bundled text asset chosen by language. onCreate calls
 * initData, which picks the language-specific file under the legal_statement asset folder, or the
 * "en" file if that name is not listed there. initData takes the first non-blank line as the title
 * and the remaining non-blank lines as the body. initUI then puts both into the layout, rewriting
 * app-name and site text first when App.isGooglePackage() is true. initUI must run after initData,
 * because it reads the title and sb fields that initData fills.
 */
package com.nd.pptshell;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.pptshell.appstart.AppConfigManager;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LegalStatementActivity extends BaseActivity {
    private  static String TAG = LegalStatementActivity.class.getSimpleName();
    /**
     * Asset names are built as language + sSymbol + sCommonName inside this folder, e.g. "en"
     * gives "legal_statement/en_legal_statement.txt".
     */
    private static String sAssetsDir = "legal_statement";
    private static String sCommonName = "legal_statement.txt";
    private static String sSymbol = "_";
    private static String sDefaultLang = "en";

    private TextView tv_legal_statement;
    /**
     * Body text with the title line removed, one "\n" after each kept line; initData writes it and
     * initUI reads it.
     */
    private StringBuffer sb;
    private String title;

    public LegalStatementActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only names the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initUI reads title and sb, which are only set here.
        initData();
        initUI();
    }

    /**
     * Lists the asset folder and needs an exact name match; returns false on no match or when
     * listing throws IOException.
     */
    private boolean isLSFileExist(String fileName) {
        boolean isFileExist = false;
        try {
            String[] list = getAssets().list(sAssetsDir);
            for (int i = 0; i < list.length; i++) {
                if (fileName.equals(list[i])) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isFileExist;
    }

    private void initData() {
        title = "";
        sb = new StringBuffer();

        InputStream is = null;
        BufferedReader br = null;
        String line = null;
        String temp = null;
        // Stored preference first, falling back to the device language constant when none is
        // saved.
        String language = PreferenceCache.getLanguageType(getBaseContext());
        if(language == null) {
            language = ConstantUtils.DEVICE_SYSTEM_LANGUAGE;
        }

        try {
            // E.g. language "zh" looks for "zh_legal_statement.txt"; if it is not listed, the
            // English file is opened instead.
            String fileName = language + sSymbol + sCommonName;
            if(isLSFileExist(fileName)) {
                is = getAssets().open(sAssetsDir + File.separator + language + sSymbol + sCommonName);
            }else {
                is = getAssets().open(sAssetsDir + File.separator + sDefaultLang + sSymbol +sCommonName);
            }
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));

            while ((line = br.readLine()) != null) {
                // The trimmed copy is used only to skip blank lines and to form the title; body
                // lines are appended untrimmed, so their indentation is kept.
                temp = line.trim();
                if(!TextUtils.isEmpty(temp)) {
                    // E.g. the lines "  Terms ", "" and " A" give title "Terms" and body " A\n";
                    // blank lines never reach the body.
                    if (title.isEmpty()) {
                        title = temp;//提取标题
                    } else {
                        sb.append(line).append("\n");
                    }
                }
            }
        } catch (IOException e) {
            // If opening or reading fails, title and body keep whatever was read so far, possibly
            // empty.
            e.printStackTrace();
        }finally {
            // Each stream is closed separately, so a failure closing one still lets the other be
            // closed.
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initUI() {
        setContentView(R.layout.activity_legal_statement_new);
        String content = sb.toString();

        // The rewrite is applied to both body and title, and only in this build flavour.
        if(App.isGooglePackage()) {
            content = replaceAppName(content);
            title = replaceAppName(title);
        }

        tv_legal_statement = (TextView) findViewById(R.id.tv_legal_statement);
        tv_legal_statement.setText(content);

        TextView statementTitle = (TextView) findViewById(R.id.statement_title);
        statementTitle.setText(title);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showRightButton(false);
        // The bar shows a fixed string resource; the title taken from the file goes to
        // statement_title instead.
        titleBar.setTitle(getString(R.string.register_tv_clause_content));
        titleBar.setLeftButtonDrawable(R.drawable.img_back);

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                LegalStatementActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private String replaceAppName(String content) {
        String replacedBylocation = content.replaceAll("演翼", getString(R.string.ppt101_app_name));

        String officeWebSite = AppConfigManager.getInstance().getOfficeWebSite();
        if(!TextUtils.isEmpty(officeWebSite)) {
            replacedBylocation = replacedBylocation.replaceAll("ppt.company.example", Uri.parse(officeWebSite).getHost());
            replacedBylocation = replacedBylocation.replaceAll("http://cf.company.example", officeWebSite);
        }

        return replacedBylocation;
    }
}
