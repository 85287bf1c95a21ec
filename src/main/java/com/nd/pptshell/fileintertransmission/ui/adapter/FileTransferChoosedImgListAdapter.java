/*
 * Shows thumbnails of already chosen image paths, each with a delete button, and loads them
 * through the supplied ImageLoader. A delete tap only posts a FileTransferAlbumChooseEvent
 * carrying the path on the default EventBus. The adapter never edits its own list, so removing the
 * entry depends on a subscriber elsewhere.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.event.FileTransferAlbumChooseEvent;
import com.nd.pptshell.tools.picturecontrast.interfaces.ImageLoader;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：文件中转站-相册--&gt;已选缩略图列表-适配器
 */

public class FileTransferChoosedImgListAdapter extends EasyRVAdapter<String> {

    private ImageLoader loader;
    private Context context;

    public FileTransferChoosedImgListAdapter(Context context, List<String> imgPaths, ImageLoader loader) {
        super(context, imgPaths, R.layout.item_file_transfer_choosed);
        this.context = context;
        this.loader = loader;
    }

    @Override
    protected void onBindData(EasyRVHolder viewHolder, int position, final String path) {

        ImageView ivChoosedImg = viewHolder.getView(R.id.iv_file_transfer_choosed_img);
        ImageView ivSelectedDelete = viewHolder.getView(R.id.tv_file_transfer_selected_delete);
        ivSelectedDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is captured as a final parameter, so the event names the file this row
                // was bound to.
                EventBus.getDefault().post(new FileTransferAlbumChooseEvent(path));
            }
        });
        loader.displayImage(context, path, ivChoosedImg);
    }
}
