package com.nd.component.devtool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.component.R;

/**
 * The developer tool page: opens the UI monitor or the web view log.
 */
public class DevToolActivity extends Activity {

    private static final Class<?>[] TOOLS = {UIMonitorActivity.class, WebviewLogActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.maincomponent_devtool);
        String[] names = {getString(R.string.maincomponent_devtool_UI_monitor), getString(R.string.maincomponent_devtool_webviewLog)};
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.maincomponent_showperform_item, android.R.id.text1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(DevToolActivity.this, TOOLS[position]));
            }
        });
        setContentView(list);
    }
}
