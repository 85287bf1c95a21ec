/*
 * Pages through transfer-record images at full screen, one page per record, and closes the hosting
 * activity shortly after the image is tapped. The list is held by reference, so getCount and newly
 * built pages follow the caller's current list once notifyDataSetChanged is called. That override
 * forces ViewPager to rebuild every page instead of keeping the existing ones.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageContainerView;

import java.io.File;
import java.util.List;

public class FileTransferRecordPicViewAdapter extends PagerAdapter {

    private Activity activity;
    private List<TransferRecordInfo> imagesRecordInfo;

    /**
     * True only while notifyDataSetChanged runs, so getItemPosition reports POSITION_NONE just for
     * that one refresh.
     */
    private boolean isNeedReflash;


    public FileTransferRecordPicViewAdapter(Activity activity, List<TransferRecordInfo> imagesRecordInfo) {
        this.activity = activity;
        this.imagesRecordInfo = imagesRecordInfo;
    }

    @Override
    public int getCount() {
        return imagesRecordInfo.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return isNeedReflash ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // Each page is built fresh. The inflated layout's ImageContainerView receives a new
        // full-size ImageView through setShowView below, with double-tap zoom turned off.
        View v = View.inflate(activity, R.layout.item_image_contract_pager_image, null);
        ImageContainerView imageView = (ImageContainerView) v.findViewById(R.id.iv_image_contract_item_img);

        //设置不需要双击操作的功能
        imageView.setIsSupportDoubleClickZoom( false );

        //创建
        ImageView iv = new ImageView(activity.getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams. MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams( params );

        final String path = imagesRecordInfo.get(position).getTFilePath();
        // A missing path or a deleted file shows the failure icon centred. Otherwise Glide scales
        // the image so it fits whole inside the page.
        if( TextUtils.isEmpty(path) )
        {
            //文件已删除, 或文件不存在
            iv.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
            iv.setImageResource(R.drawable.ic_file_transfer_image_failed);
        }
        else
        {
            File file = new File( path );
            if( !file.exists() )
            {
                //文件已删除, 或文件不存在
                iv.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
                iv.setImageResource(R.drawable.ic_file_transfer_image_failed);
            }else {

                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(activity)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .fitCenter()
                        .into(iv);
            }
        }
        imageView.setShowView( iv );
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            // The activity is finished 300 ms after the tap, not inside the click handler itself.
            v.postDelayed(new Runnable() {

                @Override
                public void run() {
                    activity.finish();
                }
            }, 300);
            }
        });


        // The same inflated view is added to the container and returned as the page key.
        // isViewFromObject matches it by identity, and destroyItem removes it.
        container.addView( v , android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        return v;
    }

    @Override
    public boolean isViewFromObject( View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // ViewPager queries getItemPosition for each page during super.notifyDataSetChanged.
        // Setting the flag around that call discards and re-instantiates every page once, and
        // later scrolling keeps pages as POSITION_UNCHANGED.
        isNeedReflash = true;
        super.notifyDataSetChanged();
        isNeedReflash = false;
    }
}
