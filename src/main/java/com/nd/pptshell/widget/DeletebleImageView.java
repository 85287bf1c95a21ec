/*
 * Shows one image with a delete icon, both inflated from a layout into this frame. Bitmaps are set
 * and cleared through this wrapper, and one listener serves both the image and the icon.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;

public class DeletebleImageView extends FrameLayout {

    private ImageView mImageView;
    private ImageView mViewDelete;
    public DeletebleImageView(Context context) {
        this(context, null);
    }

    public DeletebleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeletebleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.deleteble_image_view, this);
        mImageView = (ImageView)findViewById(id.imageView);
        mViewDelete = (ImageView)findViewById(id.view_delete);
    }

    public void setImageBitmap(Bitmap bitmap) {

        // Null or recycled bitmaps are ignored and the current image stays; removeImage is the way
        // to clear it.
        if( (null == bitmap) || bitmap.isRecycled()) {
            return;
        }
        mImageView.setImageBitmap(bitmap);
    }

    public void removeImage() {
        mImageView.setImageBitmap(null);
    }

    public void setOnClickDeleteListener(OnClickListener listener) {
        // The same listener is attached to both views, so tapping the image triggers it just as
        // tapping the delete icon does.
        mViewDelete.setOnClickListener(listener);
        mImageView.setOnClickListener(listener);
    }

    public ImageView getImageView() { return mImageView; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Shrinks the image to 24 px less than this frame in each dimension; the params are
        // written after this layout pass has run, so the new size applies when the image is next
        // measured.
        ViewGroup.LayoutParams imageParams = mImageView.getLayoutParams();
        imageParams.height = getHeight() - 24;
        imageParams.width = getWidth() - 24;
    }
}
