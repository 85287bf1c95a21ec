/*
 * Binds a list of album Picturebean items to a RecyclerView where position 0 is a separate cell
 * and every other position shows a picture with a check button. The check icon comes from the
 * shared Variable.choosedImageList and choosedImageFlagList: it shows checked when the path was
 * chosen from ALBUM_LIST, is hidden when it was chosen from another list, and shows unchecked when
 * the path isn't chosen. Clicks go to the OnItemClickListener, which makes the actual selection
 * change; after that the adapter posts an event and refreshes the icon.
 */
package com.nd.pptshell.tools.picturecontrast.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.event.ImageConstractUploadedChooseEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemClickListener;
import com.nd.sdp.imapp.fix.Hack;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 底图相册图集的适配器
 */
public class AlbumListAdapter extends EasyRVAdapter<Picturebean> {
    private Context context;
    private OnItemClickListener listener;

    public AlbumListAdapter(Context context, List<Picturebean> list) {
        // Two layouts are passed, matching the two view types returned by getItemViewType.
        super(context, list, R.layout.item_image_contract_pic, R.layout.item_image_contract_take_photo);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param viewHolder 通用ViewHolder
     * @param position   item的position
     * @param item       该item对应的数据
     */
    @Override
    protected void onBindData(final EasyRVHolder viewHolder, final int position, final Picturebean item) {
        // Position 0 only forwards a whole-cell click to onImageClick, with no image load or check
        // button.
        if (0 == position) {
            View v = viewHolder.getItemView();
            //“拍摄”
            v.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, item);
                    }
                }
            });
        } else {//图片相册的显示
            viewHolder.getView(R.id.iv_image_contract_item_img_check).setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        //投屏图片选中/取消统计
                        int index = Variable.choosedImageList.indexOf(item.getUp_path());
                        if (index >= 0 && index < Variable.choosedImageList.size()) {
                            boolean isCheck = Constant.ImageListFlag.ALBUM_LIST.equals(Variable.choosedImageFlagList.get(index));
                            DataAnalysisHelper.getInstance().eventImageTransferImageChoose(index, Constant.ImageListFlag.ALBUM_LIST.ordinal(), item.getUp_path(), isCheck);
                        }

                        // The listener changes the shared lists; the event post and icon refresh
                        // below depend on that having happened.
                        listener.onCheckedClick(position, item);

                        //当本地相册图片上传图片时，通知顶部最近上传图集界面选中/取消选中
                        EventBus.getDefault().post(new ImageConstractUploadedChooseEvent(item.getUp_path()));

                        //根据图集界面选中状态，改变图集界面选择状态
                        changeCheckBtnState((ImageView) viewHolder.getView(R.id.iv_image_contract_item_img_check), item.getUp_path());

                        // The second report looks the index up again, since onCheckedClick may
                        // have changed the list.
                        index = Variable.choosedImageList.indexOf(item.getUp_path());
                        if (index >= 0 && index < Variable.choosedImageList.size()) {

                            boolean isCheck = Constant.ImageListFlag.ALBUM_LIST.equals(Variable.choosedImageFlagList.get(index));
                            DataAnalysisHelper.getInstance().eventImageTransferImageChoose(index, Constant.ImageListFlag.ALBUM_LIST.ordinal(), item.getUp_path(), isCheck);
                        }
                    }
                }
            });

            viewHolder.setOnItemViewClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, item);
                    }
                }
            });

            ImageView iv = (ImageView) viewHolder.getView(R.id.iv_image_contract_item_img);
            // DiskCacheStrategy.NONE keeps these album images out of Glide's disk cache.
            Glide.with(context)
                    .load(item.getUp_path())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv);

            // The check view is made visible before changeCheckBtnState, because a recycled holder
            // may still have it hidden from an earlier item.
            viewHolder.setVisible(R.id.iv_image_contract_item_img_check, true);
            changeCheckBtnState((ImageView) viewHolder.getView(R.id.iv_image_contract_item_img_check), item.getUp_path());
        }
    }

    /**
     * 修改选中按钮状态 根据上上传/已投屏图集中的图片的选中状态修改图集中图片对应的状态
     */
    private void changeCheckBtnState(ImageView checkBtn, String path) {
        // indexOf gives -1 for a path that isn't chosen, which falls through to the unchecked
        // branch.
        int index = Variable.choosedImageList.indexOf(path);
        if (index >= 0 && Variable.choosedImageFlagList.get(index).equals(Constant.ImageListFlag.ALBUM_LIST)) {
            checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_c);
            checkBtn.setVisibility(View.VISIBLE);
        } else if (index >= 0 && !Variable.choosedImageFlagList.get(index).equals(Constant.ImageListFlag.ALBUM_LIST)) {
            checkBtn.setVisibility(View.GONE);
        } else {
            checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_u);
            checkBtn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 1 and every other position type 0.
        if (position == 0) {
            return 1;
        }

        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // While no listener is set, every click in this adapter is ignored.
        this.listener = listener;
    }
}
