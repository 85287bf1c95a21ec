// Stand-in for the maker's popup module com.nd.module_popup.debug.base.BtnListTestActivity: a demo screen that is a
// scrolling list of buttons, filled by setupViews().
package com.nd.module_popup.debug.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class BtnListTestActivity extends AbstractPopupTestActivity {
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        setContentView(scroll);
        setupViews();
    }

    public abstract void setupViews();

    protected Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        list.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
