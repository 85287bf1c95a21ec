/*
 * Builds one row of a profile screen from a layout resource: a left label plus, on the right,
 * either an image or a text value, and an arrow. The XML attributes read in initView set the label
 * and choose whether the image or the text is shown. The setters then update the right side. A tap
 * on the arrow is passed to a listener set later, so the row needs the attribute-taking
 * constructor and is meant to be created from XML.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomPersonInfoItem extends RelativeLayout implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater mInflater;
    private View rootView;
    private TextView tvLeftText,tvRightText;
    private ImageView ivRightImage,ivRightArrows;
    public CustomPersonInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context,attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Reads the styled attributes first, then inflates the layout and looks up its child views.
     * The TypedArray is recycled at the end, after its values have been read.
     */
    private void initView(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.personInfoItem);
        String leftText = a.getString(R.styleable.personInfoItem_left_text);
        boolean isShowImage = a.getBoolean(R.styleable.personInfoItem_is_show_image, false);

        mInflater = LayoutInflater.from(context);
        // With a non-null root the layout is attached to this view, and the returned view is this
        // view itself.
        rootView = mInflater.inflate(R.layout.custom_person_info_item, this);
        tvLeftText = (TextView)rootView.findViewById(R.id.tv_person_info_left_text);
        tvRightText = (TextView)rootView.findViewById(R.id.tv_person_info_right_text);
        ivRightImage = (ImageView)rootView.findViewById(R.id.iv_person_info_right_picture);
        ivRightArrows = (ImageView)rootView.findViewById(R.id.iv_person_info_right_arrows);

        ivRightArrows.setOnClickListener(this);

        if(!TextUtils.isEmpty(leftText)){
            tvLeftText.setText(leftText);
        }
        // Exactly one of the image and the right text is visible. INVISIBLE keeps the hidden
        // view's space in the layout, and is_show_image defaults to false, so text is shown.
        if(isShowImage){
            ivRightImage.setVisibility(View.VISIBLE);
            tvRightText.setVisibility(View.INVISIBLE);
        }else{
            ivRightImage.setVisibility(View.INVISIBLE);
            tvRightText.setVisibility(View.VISIBLE);
        }
        a.recycle();
    }

    /**
     * A null drawable or bitmap is ignored and leaves the current image unchanged.
     */
    public void setRightImage(Drawable drawable){
        if(drawable != null){
            ivRightImage.setImageDrawable(drawable);
        }
    }

    public void setRightImage(Bitmap bitmap){
        if(bitmap != null){
            ivRightImage.setImageBitmap(bitmap);
        }
    }

    public void setRightImage(int ResourceId){
        ivRightImage.setImageResource(ResourceId);
    }

    /**
     * Null or empty text is ignored, so this cannot clear the right text.
     */
    public void setRightText(String text){
        if(!TextUtils.isEmpty(text)){
            tvRightText.setText(text);
        }
    }

    public ImageView getImageContainer(){
        return ivRightImage;
    }

    /**
     * Only the arrow has this click listener, so the switch handles only the arrow id. A click
     * does nothing until a listener is set.
     */
    @Override
    public void onClick(View v) {
            switch (v.getId()) {
            case R.id.iv_person_info_right_arrows:
                if(itemClickListener != null){
                    itemClickListener.clickEvent();
                }
                break;
        }
    }

    public interface PersonInfoItemClickListener{
        public void clickEvent();
    }

    /**
     * Null until setPersonInfoItemClickListener is called; onClick checks for that.
     */
    private PersonInfoItemClickListener itemClickListener;
    public void setPersonInfoItemClickListener(PersonInfoItemClickListener personInfoItemClickListener){
        itemClickListener = personInfoItemClickListener;
    }
}
