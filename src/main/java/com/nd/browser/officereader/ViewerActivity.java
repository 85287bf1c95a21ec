/*
 * Activity that shows one document, named by the path in its launch intent, inside a Word/Excel
 * root view. onCreate builds the view and calls open once. The view's reload callback calls open
 * again, creating a new callback and converter for the same path. Key presses go to the view
 * first, and the current converter is finished only when the view does not consume the key.
 */
package com.nd.browser.officereader;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.nd.browser.officereader.callback.CallbackFactory;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.converter.AbsConverter;
import com.nd.browser.officereader.converter.ConverterFactory;
import com.nd.browser.officereader.ui.RootView;
import com.nd.browser.officereader.ui.WordExcelRootView;
import com.nd.sdp.imapp.fix.Hack;

public class ViewerActivity extends Activity {
    private Activity mInstance;
    private AbsConverter mConverter;

    protected RootView mRootview;

    public ViewerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInstance = this;

        // The root view receives the launch intent, and the open-with-other action passes the same
        // intent back to it.
        mRootview = new WordExcelRootView(mInstance, getIntent());
        mRootview.setListener(new RootView.RootViewListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReload() {
                open();
            }

            @Override
            public void onOpenwithOther() {
                mRootview.openwithother(getIntent());
            }
        });

        setContentView(mRootview);
        open();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the root view consumes stops here and keeps the converter running; otherwise the
        // converter is finished before default handling, for example Back closing the activity.
        if (mRootview.onKeyDown(keyCode, event)) {
            return true;
        } else {
            if (mConverter != null) {
                mConverter.finish();
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Without data in the intent there is nothing to show, so the activity finishes. Otherwise the
     * decoded path selects a callback and a converter; a null converter shows the error view
     * instead of starting a conversion.
     */
    public void open() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
        } else {
            String path = Uri.decode(uri.getEncodedPath());
            Log.d("soar", "open " + path);
            IConvertCallback callback = CallbackFactory.createCallback(mRootview, path);
            mConverter = ConverterFactory.createConverter(mInstance, callback, path);
            if (mConverter != null) {
                mConverter.start();
            } else {
                mRootview.displayError();
            }
        }
    }
}
