/*
 * Pages through uploaded pictures full screen, one zoomable ImageContainerView per page, loading
 * each from its upload path with Glide. Each page's inflated root is both added to the pager and
 * returned as its key, which isViewFromObject compares by identity and destroyItem removes.
 * notifyDataSetChanged briefly makes every page report POSITION_NONE, so the pager rebuilds all
 * pages rather than keeping old ones.
 */
package com.nd.pptshell.tools.picturecontrast.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemClickListener;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageContainerView;
import com.nd.pptshell.util.ToastHelper;

import java.util.List;

public class PictureViewAdapter extends PagerAdapter {
    private Activity activity;
    private List<Picturebean> images;
    private OnItemClickListener listener;
    /**
     * True only while notifyDataSetChanged runs.
     */
    private boolean isNeedReflash;

    public PictureViewAdapter(Activity activity, List<Picturebean> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager asks this for each live page during super.notifyDataSetChanged, so then every
        // page is dropped and built again; at any other time pages are kept.
        return isNeedReflash ? POSITION_NONE : POSITION_UNCHANGED;
    }


    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        View root = View.inflate(activity, R.layout.item_image_contract_pager_image, null);
        final ImageContainerView containerView = (ImageContainerView) root.findViewById(R.id.iv_image_contract_item_img);
        containerView.setIsSupportDoubleClickZoom(true);
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is fixed when the page is built, while the image is read from
                    // the list at click time.
                    listener.onImageClick(position, images.get(position));
                }
            }
        });

        containerView.setScaleListener(new ImageContainerView.ViewScaleListener() {
            @Override
            public void hasMaxScale() {
                // Called when ImageContainerView reports it has reached its maximum scale.
                ToastHelper.showShortToast(activity, R.string.image_contract_max_scale);
            }
        });


        // The picture goes into a separate ImageView filling its parent, which ImageContainerView
        // then shows and scales.
        ImageView imageview = new ImageView(activity.getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageview.setLayoutParams(params);
        Glide.with(activity).load(images.get(position).getUp_path()).into(imageview);
        containerView.setShowView(imageview);
        container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The flag is set before super so the pager's queries see POSITION_NONE, and cleared after
        // so later queries see POSITION_UNCHANGED.
        isNeedReflash = true;
        super.notifyDataSetChanged();
        isNeedReflash = false;
    }
}
