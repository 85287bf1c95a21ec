/*
 * Lists performance records loaded from StartTimeUploadUtils.getValidData and lets the user open
 * one in ShowPerformActivity, clear all stored records, query a list data provider, or write the
 * records out as JSON files. onResume hands a runnable to the AppFactory executor, which fetches
 * the data off the main thread and then swaps it into mMainBeans on the UI thread before notifying
 * listAdapter. Each button starts an AsyncTask that disables that button in onPreExecute and
 * re-enables it in onPostExecute, so a second click cannot start another task of the same kind
 * until the first finishes. The JSON task shares rootPath and jsonFiles between its background and
 * UI steps.
 */
package com.nd.component;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.devtool.DevToolActivity;
import com.nd.component.devtool.DevToolActivityHelper;
import com.nd.component.upload.StartTimeUploadUtils;
import com.nd.component.utils.PerformUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowPerformListActivity extends CommonBaseCompatActivity implements View.OnClickListener {

    private static final String TAG = "ShowPerformListActivity";
    private Button clearButton;
    private Button patchUpload; // 查询性能数据provider
    private Button patchGenerateJsonFile; // 生成性能数据的JSON文件

    private ArrayAdapter listAdapter;

    /**
     * Backing list of listAdapter; the adapter holds this same instance, so it is changed in place
     * with clear and addAll and never reassigned, and changes are made on the UI thread followed
     * by notifyDataSetChanged.
     */
    private List<StartTimeUploadUtils.MainBean> mMainBeans = new ArrayList<>();
    /**
     * Written by the JSON task's background step and read in its onPostExecute to show where the
     * files went.
     */
    private String rootPath;
    /**
     * Passed to PerformUtils.generateJsonFiles and then iterated as the files to send over IM; it
     * is emptied only inside the IM branch of the success case.
     */
    private ArrayList<File> jsonFiles = new ArrayList<>();

    public ShowPerformListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.maincomponent_showperform_activity);
        StatusBarUtils.setDefaultWindowStatusBarColor(this);
        // 停止所有的key方法的统计
        DataCollection.stopAllMethodTracing();

        // 初始化显示的列表
        ListView showListView = (ListView) findViewById(R.id.myListView);
        // ArrayAdapter shows each MainBean by its toString in the text1 view of the item layout.
        listAdapter = new ArrayAdapter<>(this, R.layout.maincomponent_showperform_item, android.R.id.text1, mMainBeans);
        showListView.setAdapter(listAdapter);
        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click that arrives after mMainBeans was cleared by a refresh or
                // the clear task but before the list redrew.
                if (position < 0 || position >= mMainBeans.size()) {
                    return;
                }
                StartTimeUploadUtils.MainBean bean = mMainBeans.get(position);
                // Beans without an id are skipped because the detail screen receives only that id,
                // under the "appfactory_per@@" extra key, which the receiving side must read with
                // the same key.
                if (bean == null || bean.getId().isEmpty()) {
                    return;
                }
                // 进入性能详情页面
                Intent i = new Intent(ShowPerformListActivity.this, ShowPerformActivity.class);
                i.putExtra("appfactory_per@@", bean.getId());
                startActivity(i);
            }
        });

        // 清除按钮
        clearButton = (Button) findViewById(R.id.clearBenchMarks);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);

        // 查询Provider按钮
        patchUpload = (Button) findViewById(R.id.uploadToProvider);
        patchUpload.setVisibility(View.VISIBLE);
        patchUpload.setOnClickListener(this);

        // 生成JSON文件按钮
        patchGenerateJsonFile = (Button) findViewById(R.id.generateJsonFiles);
        patchGenerateJsonFile.setVisibility(View.VISIBLE);
        patchGenerateJsonFile.setOnClickListener(this);

        // 设置title，便于进入开发者工具
        View parent = findViewById(R.id.titleHeader);
        // Tapping the title header opens DevToolActivity.
        parent.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShowPerformListActivity.this, DevToolActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在后台加载有效的启动时间数据并刷新列表
        AppFactory.instance().getExecutor().execute(performListOnResumeRunnable);
    }

    /**
     * Created once per activity instance and reused on each resume.
     */
    Runnable performListOnResumeRunnable =  new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // getValidData runs on the executor thread; the result is held in a final local so the
            // UI runnable can use it.
            final List<StartTimeUploadUtils.MainBean> result = StartTimeUploadUtils.getValidData();
            // The list may only be changed and the adapter notified on the UI thread.
            runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    mMainBeans.clear();
                    // Because the list was cleared first, a null or empty result leaves it empty
                    // instead of showing stale entries.
                    if (null != result && result.size() != 0) {
                        mMainBeans.addAll(result);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this listener, set in onCreate; the view id picks the task.
        if (v.getId() == R.id.clearBenchMarks) {
            new AsyncTask<String, Integer, Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                protected void onPreExecute() {
                    clearButton.setEnabled(false);
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    ApfEventBeanOrmDao mApfEventBeanOrmDao = new ApfEventBeanOrmDao();
                    // The database clean runs off the main thread, and its boolean picks the
                    // success or failure toast.
                    return PerformanceUtils.cleanAllData(mApfEventBeanOrmDao);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        //清除列表数据
                        mMainBeans.clear();
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_clear_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_clear_fail), Toast.LENGTH_SHORT).show();
                    }
                    clearButton.setEnabled(true);
                }
            }.execute();
        } else if (v.getId() == R.id.uploadToProvider) {

            new AsyncTask<String, Integer, String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                protected void onPreExecute() {
                    patchUpload.setEnabled(false);
                }

                @Override
                protected String doInBackground(String... params) {
                    // If no provider is registered under this name, or the query gives a null
                    // cursor, the result is an empty string and the toast shows only its prefix.
                    String benchMarkProvider ="com.sdp.apf.benchmark.launch";
                    IListDataProvider provider = AppFactory.instance().getDataCenter().getListProvider(benchMarkProvider);
                    StringBuffer message = new StringBuffer();
                    if (provider!= null) {
                        ICursor mCursor = provider.query();
                        if (mCursor != null) {
                            // 拼接每条记录的路径和md5
                            while (mCursor.moveToNext()) {
                                // Each row adds " path  <path>   md5  <md5>  ", so two rows give
                                // two such pairs run together in one long toast.
                                message.append(" path  " + mCursor.getString("path") + "  ");
                                message.append(" md5  " + mCursor.getString("md5") + "  ");
                            }
                        }
                    }
                    return message.toString();
                }

                @Override
                protected void onPostExecute(String result) {
                    Toast.makeText(ShowPerformListActivity.this, "获取性能数据provider 结果是 " + result, Toast.LENGTH_LONG).show();
                    patchUpload.setEnabled(true);
                }
            }.execute();

        } else if (v.getId() == R.id.generateJsonFiles) { // 生成Json文件并发送到IM

            new AsyncTask<Context, Integer, Integer>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                protected void onPreExecute() {
                    patchGenerateJsonFile.setEnabled(false);
                }

                @Override
                protected Integer doInBackground(Context... params) {
                    // 1.判断当前是否存在数据
                    if (mMainBeans != null && mMainBeans.size() != 0) {
                        // 2.生成json文件并存入到应用根目录下
                        Context context = null;
                        // The context comes from execute(this); if no parameter arrives, null is
                        // passed on to getAppRootSdCardDir.
                        if (params != null && params.length > 0) {
                            context = params[0];
                        }
                        rootPath = AppFactory.instance().getAppRootSdCardDir(context);
                        // The return code goes straight to the switch in onPostExecute: 0 shows
                        // success and rootPath, 2 shows the failure toast.
                        return PerformUtils.generateJsonFiles(rootPath, jsonFiles);
                    }
                    return 1;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    // Code 1 comes from the empty check above or from generateJsonFiles; any
                    // unlisted code shows no toast but still re-enables the button.
                    switch (integer) {
                        case 1:
                            Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_generate_fail_no_record),Toast.LENGTH_SHORT).show();
                            break;
                        case 0:
                            Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_generate_success) + rootPath, Toast.LENGTH_LONG).show();
                            // Files are sent only when the IM component is present; each file gets
                            // its own toast with the send result and its path.
                            if(AppFactory.instance().componentExist("com.nd.social.im")) {//如果有IM组件
                                // 将生成的json文件通过IM发送
                                if (jsonFiles != null) {
                                    for (File file : jsonFiles) {
                                        if (file != null) {
                                            boolean rst = DevToolActivityHelper.sendFile2IM(file);
                                            String filePath = file.getPath();
                                            String tag = rst ? getString(R.string.maincomponent_start_time_patch_sendself_success) : getString(R.string.maincomponent_start_time_patch_sendself_fail);
                                            Toast.makeText(ShowPerformListActivity.this, tag + " " + filePath, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                if (jsonFiles != null) {
                                    // Clearing after sending stops the next generation from
                                    // resending these files; without the IM component the list is
                                    // not cleared here.
                                    jsonFiles.clear();
                                }
                            }
                            break;
                        case 2:
                            Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_generate_fail), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    // Re-enabled whatever the outcome, so the user can retry after a failure.
                    patchGenerateJsonFile.setEnabled(true);
                }
            }.execute(this);
        }
    }
}
