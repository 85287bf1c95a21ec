/*
 * Binds a list of image strings to a RecyclerView, one item_courseware_ppt_pic row per string.
 */
package com.nd.pptshell.courseware.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.courseware.util.ImageViewUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 数据数据显示adapter
 */
public class PptImageListAdapter extends EasyRVAdapter<String> {
    private Context context;

    public PptImageListAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.item_courseware_ppt_pic);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBindData(EasyRVHolder viewHolder, int position, final String item) {
        // Each string and the row's image view are handed to ImageViewUtil.loadImageView, which
        // does the actual loading.
        ImageView imageView = viewHolder.getView(R.id.iv_image_contract_item_img);
        ImageViewUtil.loadImageView(context,item,imageView);
    }
}
