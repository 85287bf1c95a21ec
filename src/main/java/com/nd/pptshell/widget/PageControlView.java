/*
 * Shows a page counter in the form page/count between previous and next page buttons, inflated
 * from a layout. The owner registers one click listener for both buttons and pushes the current
 * page with setPage; nothing here tracks or bounds the page.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class PageControlView extends RelativeLayout {

    private ImageView nextButton;
    private ImageView preButton;
    private TextView textView;

    /**
     * Kept from the constructor because initView inflates with it.
     */
    private Context context;

    public PageControlView(Context context) {
        super(context);
        this.context = context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = View.inflate(context , R.layout.view_page_control, this);
        textView = (TextView) v.findViewById(R.id.txt_page_index);
        preButton = (ImageView) v.findViewById(R.id.img_last_page);
        nextButton = (ImageView) v.findViewById(R.id.img_next_page);
    }


    /**
     * One listener serves both arrows, so the callback has to tell them apart by the View it
     * receives.
     */
    public void setSwitchPageButtonClickListener(View.OnClickListener onClickListener) {
        preButton.setOnClickListener(onClickListener);
        nextButton.setOnClickListener(onClickListener);
    }

    /**
     * Values are shown as given, without range checks; setPage(3, 10) displays 3/10.
     */
    public void setPage(int page, int count) {
        textView.setText(page + "/" + count);
    }
}
