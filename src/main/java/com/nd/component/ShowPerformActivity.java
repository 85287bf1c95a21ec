package com.nd.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.component.upload.StartTimeUploadUtils;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page of one start-time record (id in the extra "appfactory_per@@"): its steps with their cost.
 */
public class ShowPerformActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("appfactory_per@@");
        List<String> lines = new ArrayList<>();
        for (StartTimeUploadUtils.MainBean bean : StartTimeUploadUtils.getValidData()) {
            if (bean.getId().equals(id)) {
                lines.add(bean.toString());
                for (ApfEventBean e : bean.getEvents()) {
                    lines.add(e.name + "  " + (e.endTime - e.beginTime) + " ms");
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.maincomponent_showperform_item, android.R.id.text1, lines));
        setContentView(list);
    }
}
