/*
 * Shows the chosen image paths in a strip, each with a 1-based serial number and a delete button,
 * and loads the images through the supplied ImageLoader. Delete doesn't change the list here: it
 * logs the action and posts two EventBus events so that other views update their own selection
 * state.
 */
package com.nd.pptshell.tools.picturecontrast.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.event.ImageConstractAlbumChooseEvent;
import com.nd.pptshell.event.ImageConstractUploadedChooseEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.ImageLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 底部选择图片集的适配器
 */
public class ChoosedImgListAdapter extends EasyRVAdapter<String> {
    private Context context;
    private ImageLoader loader;

    public ChoosedImgListAdapter(Context context, List<String> list, ImageLoader loader) {
        super(context, list, R.layout.item_image_contract_choosed);
        this.context = context;
        this.loader = loader;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBindData(EasyRVHolder viewHolder, int position, final String path) {
        ImageView ivChoosedImg = (ImageView) viewHolder.getView(R.id.iv_image_contract_choosed_img);
        TextView tvSerialNum = (TextView) viewHolder.getView(R.id.tv_image_contract_serial_num);
        ImageView ivSelectedDelete = (ImageView) viewHolder.getView(R.id.tv_image_contract_selected_delete);

        ivSelectedDelete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                //底部图集页面，图片取消选中的统计
                DataAnalysisHelper.getInstance().eventImageTransferDeleteImage(Variable.choosedImageList.indexOf(path), path);

                //当选中图集的图片取消选中，通知底图集界面改变选中状态
                EventBus.getDefault().post(new ImageConstractAlbumChooseEvent(path, Constant.ImageListFlag.UNKNOW, 0L));
                //同时，通知已上传图集更改选中状态
                EventBus.getDefault().post(new ImageConstractUploadedChooseEvent(path));
            }
        });

        // The serial number follows adapter order, so position 0 shows "1".
        tvSerialNum.setText(String.valueOf(position + 1));
        loader.displayImage(context, path, ivChoosedImg);
    }
}
