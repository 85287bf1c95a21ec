/*
 * Pages through full-size images, given as a list of paths, in a ViewPager with one zoomable page
 * per path. Each page is built fresh in instantiateItem and removed in destroyItem, and the
 * inflated page view itself serves as the page key. notifyDataSetChanged briefly makes every
 * existing page report as gone, so the pager rebuilds all pages after the list changes.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemClickListener;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageContainerView;

import java.util.List;

/**
 * 描述：文件中转站-相册-预览-ViewPager-adapter
 */
public class FileTransferPicViewAdapter extends PagerAdapter {

    private Activity activity;
    private List<String> images;
    private boolean isNeedReflash;
    private OnItemClickListener listener;

    public FileTransferPicViewAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager calls this for each live page during a data change. POSITION_NONE makes it
        // destroy and recreate the page, while POSITION_UNCHANGED keeps it.
        if (isNeedReflash) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(activity, R.layout.item_image_contract_pager_image, null);
        ImageContainerView imageContainerView = (ImageContainerView) view.findViewById(R.id.iv_image_contract_item_img);
        imageContainerView.setIsSupportDoubleClickZoom(true);
        // The image view is created in code, fills its parent through RelativeLayout parameters,
        // and is handed to the ImageContainerView, which shows it with double-tap zoom.
        ImageView iv = new ImageView(activity.getApplicationContext());
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        Glide.with(activity).load(images.get(position)).into(iv);
        imageContainerView.setShowView(iv);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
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
        // The flag is true only during the super call, inside which the pager queries
        // getItemPosition, so every page is rebuilt on this refresh and kept on any other.
        isNeedReflash = true;
        super.notifyDataSetChanged();
        isNeedReflash = false;
    }
}
