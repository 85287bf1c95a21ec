/*
 * Debug screen for the snack bar widgets: onCreate wires a theme group, a style group, a text
 * field and a timeout spinner to an NDSnackBarLayer and the NDSnackBarManager it supplies. The Add
 * button builds an NDSnackBarMessage from the current inputs and hands it to the manager. Remove
 * looks inside the layer's last child, a ReverseFrameLayout, and removes its last view by that
 * view's tag. Remove All clears the manager. Close and forward clicks on an item show a toast and
 * remove that message. getTheme and getStyle map the checked radio button ids to the integer codes
 * the message setters take.
 */
package com.nd.module_popup.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.nd.module_popup.R;
import com.nd.module_popup.debug.base.AbstractPopupTestActivity;
import com.nd.module_popup.widget.snackbar.NDSnackBarItemClickListener;
import com.nd.module_popup.widget.snackbar.NDSnackBarLayer;
import com.nd.module_popup.widget.snackbar.NDSnackBarManager;
import com.nd.module_popup.widget.snackbar.NDSnackBarMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class SnackBarActivity extends AbstractPopupTestActivity {

    /**
     * Default content used when the text field is empty; the Add handler appends the current time,
     * so each such message gets different text.
     */
    public static final String MULTI_LINES = "This is content <br /> This is sub content <br />";

    public SnackBarActivity() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SnackBarActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_popup_snackbar_test);

        final RadioGroup theme = (RadioGroup) findViewById(R.id.theme);
        final RadioGroup style = (RadioGroup) findViewById(R.id.style);
        final EditText content = (EditText) findViewById(R.id.editText);
        final Spinner timeout = (Spinner) findViewById(R.id.timeout);

        // Spinner entries are seconds held as strings; the Add handler parses the selected one and
        // multiplies by 1000, so "15" gives a duration of 15000.
        final ArrayList<String> timeoutData = new ArrayList<>();
        timeoutData.add("5");
        timeoutData.add("10");
        timeoutData.add("15");
        timeoutData.add("20");
        timeoutData.add("25");
        timeoutData.add("30");
        timeoutData.add("35");
        timeoutData.add("40");
        timeoutData.add("45");
        timeoutData.add("50");

        timeout.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, timeoutData));

        final NDSnackBarLayer ndSnackBarLayer = (NDSnackBarLayer) findViewById(R.id.layer);
        final NDSnackBarManager manager = ndSnackBarLayer.getSnackBarManager();


        // Capacity is set to 2 before any message is added; how messages beyond that are handled
        // is up to NDSnackBarManager.
        manager.setCapacity(2);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NDSnackBarMessage message = new NDSnackBarMessage();
                // The spinner is read on every click, so changing the timeout only affects
                // messages added afterwards.
                message.setDuration(Integer.parseInt(timeout.getSelectedItem().toString()) * 1000);

                String text = content.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    text = MULTI_LINES + System.currentTimeMillis();
                }

                message.setContent(text);
                message.setLeftIconImage(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                // With no radio button checked, getCheckedRadioButtonId returns -1, which getTheme
                // and getStyle both map to 0.
                message.setTheme(getTheme(theme.getCheckedRadioButtonId()));
                message.setStyle(getStyle(style.getCheckedRadioButtonId()));

                manager.add(message);
            }
        });

        findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Only the layer's last child is inspected; getChildAt returns null when the layer
                // is empty, so the instanceof check fails and the click does nothing, as it also
                // does when that child is not a ReverseFrameLayout or has no children.
                View child = ndSnackBarLayer.getChildAt(ndSnackBarLayer.getChildCount() - 1);
                if (child instanceof NDSnackBarLayer.ReverseFrameLayout) {
                    NDSnackBarLayer.ReverseFrameLayout group = (NDSnackBarLayer.ReverseFrameLayout) child;
                    int childCount = group.getChildCount();
                    if (childCount > 0) {
                        View toRemove = group.getChildAt(childCount - 1);
                        if (toRemove != null) {
                            // The tag is cast to String and used as the key for manager.remove; a
                            // tag of any other type throws ClassCastException here.
                            String tag = (String) toRemove.getTag();
                            manager.remove(tag);
                        }
                    }
                }
            }
        });

        // Kept as a named reference because inside the anonymous listener "this" is the listener,
        // and Toast needs the activity as its Context.
        final SnackBarActivity activity = this;
        manager.setSnackBarItemClickListener(new NDSnackBarItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Both callbacks remove the clicked message after the toast, so a close or forward
            // click also drops that message from the manager.
            @Override
            public void onItemClose(NDSnackBarMessage message) {
                Toast.makeText(activity, "Close", Toast.LENGTH_SHORT).show();
                manager.remove(message);
            }

            @Override
            public void onItemForward(NDSnackBarMessage message) {
                Toast.makeText(activity, "Forward", Toast.LENGTH_SHORT).show();
                manager.remove(message);
            }
        });


        findViewById(R.id.remove_all).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                manager.removeAll();
            }
        });

    }

    /**
     * Returns 1 for the important button and 0 for any other id, including no selection.
     */
    private int getTheme(int id) {
        int theme = 0;
        if (id == R.id.important)
            theme = 1;

        return theme;
    }

    /**
     * Maps style02, style03 and style04 to 1, 2 and 3; any other id, or no selection, gives 0.
     */
    private int getStyle(int id) {
        int style = 0;
        if (id == R.id.style02)
            style = 1;
        else if (id == R.id.style03)
            style = 2;
        else if (id == R.id.style04)
            style = 3;

        return style;
    }
}
