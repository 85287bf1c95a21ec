/*
 * Binds transfer-history records to list rows, one row per TransferRecordInfo. Each row uses a
 * PC-sent or phone-sent outer layout, with an image, video or generic-file content view nested
 * inside it. getView asks the transfer manager for each record's live status and uses it to choose
 * placeholders, state text, click targets and the retry or spinner badge; getItemViewType splits
 * rows into six kinds so a recycled view carries the holder the row expects. Long presses open
 * pop-ups whose actions cancel, retry or delete through deleteRecordItem, which can also hand a
 * date header to the next row. The shared Constant.isStopTransfer flag makes waiting or
 * transferring rows show as failed until addDatas or a retry clears it.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.pptshell.AppService;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.daoutil.TransferRecordDaoUtil;
import com.nd.pptshell.event.FileTransferReUploadEvent;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferRecordPicViewActivity;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.fileintertransmission.util.PopWindowUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.transferppt.model.TransferStatus;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.videoquick.util.MediaRecorderUtils;
import com.nd.pptshell.widget.EllipsizeMiddleTextView;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 文件传输记录数据适配器
 *
 */
public class FileTransferRecordListAdapter extends BaseAdapter {
	public final String TAG = "RecordListAdapter";

	/**
	 * 图片显示尺寸(dp)
	 */
	public final int IMAGEVIEW_MAX_SIZE = 135; // 最大长度
	public final int IMAGEVIEW_MIN_HEIGHT = 45; // 最小高度

	/**
	 * Pixel values of the two dp sizes above, computed once in the constructor from the context's
	 * density. adapterImageViewSize uses them as the long side of an image and as the floor for
	 * its short side.
	 */
	public int imageviewMaxSize; // 图片最大显示大小
	public int imageviewMinHeight; // 图片最小显示大小
	/**
	 * Set to 1/3 in the constructor. When the short-to-long side ratio is at or below this, the
	 * short side falls back to imageviewMinHeight instead of shrinking further.
	 */
	public float minScale; // 高宽比下限

	/**
	 * Line limit passed, together with a fixed text width, to the file-name view's setContentText.
	 */
	public final int FILE_NAME_MAX_LINE = 2; // 文件名最大行数
	/**
	 * 数据项Item类型
	 */
	public enum ITEM_TYPE {
		/**
		 * Ordinals 0 to 5 of these constants are the view-type values returned by getItemViewType.
		 * Their count must stay equal to getViewTypeCount.
		 */
		ITEM_PC_ALBUM,
		ITEM_PC_VIDEO,
		ITEM_PC_DOCUMENT,
		ITEM_MOBILE_ALBUM,
		ITEM_MOBILE_VIDEO,
		ITEM_MOBILE_DOCUMENT
	}
	/**
	 * 数据列表
	 */
	private List<TransferRecordInfo> recordInfoList = new ArrayList<TransferRecordInfo>();

	/**
	 * context上下文
	 */
	private Context context;
	/**
	 * 新设备上传文件的提示框
	 */
	private Dialog newClientReuploadDialog;

	/**
	 * Keeps the caller's list by reference when it has items, so later edits through either side
	 * are shared. A null or empty argument leaves the adapter's own empty ArrayList in place. The
	 * dp sizes are converted to pixels here, so the context must already be valid.
	 */
	public FileTransferRecordListAdapter(Context context, List<TransferRecordInfo> recordInfoList) {

		this.context = context;
		if (!CollectionUtils.isEmpty(recordInfoList)) {

			this.recordInfoList = recordInfoList;
		}

		imageviewMaxSize = ScreenUtils.dip2px(context, IMAGEVIEW_MAX_SIZE);
		imageviewMinHeight = ScreenUtils.dip2px(context, IMAGEVIEW_MIN_HEIGHT);
		minScale = (float)(1.00 / 3.00);

	}

	@Override
	public int getCount() {


		// Null-safe: a missing or empty list gives 0 rows.
		return CollectionUtils.isEmpty(recordInfoList) ? 0 : recordInfoList.size();
	}

	@Override
	public Object getItem(int position) {


		// Returns null for an empty list instead of indexing it.
		return CollectionUtils.isEmpty(recordInfoList) ? null : recordInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {


		return CollectionUtils.isEmpty(recordInfoList) ? 0 : recordInfoList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//记录信息
		final TransferRecordInfo recordInfo = getData(position);
		ViewHolder viewholder = null;

		//文件记录项容器
		AlbumHolder albumHolder = null;
		VideoHolder videoHolder = null;
		FileHolder fileHolder = null;

		// A new row is built only when there is nothing to recycle. The outer layout depends on
		// who sent the file and the inner content view depends on its type; both holders are
		// stored as tags. Because getItemViewType separates the same six combinations, a recycled
		// convertView has the content holder that the casts in the else branch expect.
		if (null == convertView) {

			if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {

				//PC传送的文件
				convertView = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_pc_file, null);
			} else {

				//手机传送的文件
				convertView = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_mobile_file, null);
			}

			viewholder = new ViewHolder(convertView);

			final View contentLayout;
			if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.IMAGE.ordinal()) {
				//传送的是图片
				contentLayout = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_image, null);
				albumHolder = new AlbumHolder(contentLayout);
				viewholder.rlContentLayout.setTag(albumHolder);
			} else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.VIDEO.ordinal()) {

				//传送的是视频
				contentLayout = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_video, null);
				videoHolder = new VideoHolder(contentLayout);
				viewholder.rlContentLayout.setTag(videoHolder);

			} else {
				//传送的是文件
				contentLayout = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_file, null);
				fileHolder = new FileHolder(contentLayout);
				viewholder.rlContentLayout.setTag(fileHolder);
			}

			// The inner view is added once, at creation. Recycled rows keep their content child
			// and are only rebound below.
			viewholder.rlContentLayout.addView(contentLayout);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.IMAGE.ordinal()) {
				//传送的是图片
				albumHolder = (AlbumHolder)viewholder.rlContentLayout.getTag();

			} else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.VIDEO.ordinal()) {

				//传送的是视频
				videoHolder = (VideoHolder)viewholder.rlContentLayout.getTag();

			} else {
				//传送的是文件,音频
				fileHolder = (FileHolder)viewholder.rlContentLayout.getTag();
			}
		}

		//更新传输状态
		TransferStatus status = AppService.getTransferFileManager().getTransferStatus(recordInfo.getTTaskId());
		// While the shared isStopTransfer flag is set, a task the manager still reports as WAIT or
		// TRANSFERING is shown as FAILED, and the manager is told to mark it failed. For example,
		// a waiting phone upload becomes FAILED here and then gets the reupload badge further
		// down.
		if (Constant.isStopTransfer && (status == TransferStatus.TRANSFERING || status == TransferStatus.WAIT)) {

			status = TransferStatus.FAILED;

			AppService.getTransferFileManager().setFailNotify(recordInfo.getTTaskId());
		}

		//PC传过来的图片类型的显示效果同手机上传的一致,统以处理
		if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.IMAGE.ordinal()) {

			// PC-sent images are only drawn from the file once the transfer is COMPLETE; other
			// states show a fixed failed or loading drawable. Phone-sent images always go through
			// freshImageItemData, which checks that the path exists.
			if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {
				
				if (status == TransferStatus.COMPLETE) {
				
					freshImageItemData(viewholder, albumHolder, recordInfo);
					
				} else if (status == TransferStatus.FAILED) {
					
					albumHolder.ivImage.setScaleType(ScaleType.CENTER_INSIDE);
					albumHolder.ivImage.setImageResource(R.drawable.ic_file_transfer_image_failed);
				} else {
					
					albumHolder.ivImage.setScaleType(ScaleType.CENTER_INSIDE);
					albumHolder.ivImage.setImageResource(R.drawable.ic_file_transfer_image_loading);
				}
			} else {

				freshImageItemData(viewholder, albumHolder, recordInfo);
				
			}

			viewholder.rlContentLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent viewPicIntent = new Intent(context,FileTransferRecordPicViewActivity.class);
					// The viewer receives the record's task id under the image_path key.
					viewPicIntent.putExtra("image_path", recordInfo.getTTaskId());
					context.startActivity(viewPicIntent);
				}
			});

		} else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.VIDEO.ordinal()) {
			// Video rows follow the same rule as images. In the non-complete PC states the size,
			// length and play icon are blanked and the click listener is removed, because a
			// recycled row may still carry them from an earlier record.
			if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {

				if (status == TransferStatus.COMPLETE) {
					
					freshVideoItemData(viewholder, videoHolder, recordInfo);

				} else if (status == TransferStatus.FAILED) {

					videoHolder.ivThumbnail.setScaleType(ScaleType.CENTER_INSIDE);
					videoHolder.ivThumbnail.setImageResource(R.drawable.ic_file_transfer_video_failed);

					videoHolder.tvSize.setText("");
					videoHolder.tvVideoLength.setText("");
					videoHolder.ivState.setVisibility(View.GONE);
					viewholder.rlContentLayout.setOnClickListener(null);
				} else {

					videoHolder.ivThumbnail.setScaleType(ScaleType.CENTER_INSIDE);
					videoHolder.ivThumbnail.setImageResource(R.drawable.ic_file_transfer_video_loading);

					videoHolder.tvSize.setText("");
					videoHolder.tvVideoLength.setText("");
					videoHolder.ivState.setVisibility(View.GONE);
					viewholder.rlContentLayout.setOnClickListener(null);
				}
			} else {
				freshVideoItemData(viewholder, videoHolder, recordInfo);
			}
		} else {

			// Audio and document rows pick an icon by type. Any type not listed here falls back to
			// the PPT icon.
			if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.AUDIO.ordinal()
				) {
				fileHolder.ivTypeimg.setImageResource(R.drawable.ic_file_transfer_audio);
			} else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.WORD.ordinal()) {
				fileHolder.ivTypeimg.setImageResource(R.drawable.ic_file_transfer_word);
			} else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.EXCEL.ordinal()) {
				fileHolder.ivTypeimg.setImageResource(R.drawable.ic_file_transfer_excel);
			} else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.PPT.ordinal()) {
				fileHolder.ivTypeimg.setImageResource(R.drawable.ic_file_transfer_ppt);
			} else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.NDPX.ordinal()) {
				fileHolder.ivTypeimg.setImageResource(R.drawable.ic_file_transfer_ndpx);
			} else {
				fileHolder.ivTypeimg.setImageResource(R.drawable.ic_file_transfer_ppt);
			}

			// The name is laid out against a fixed dimension width, so its line breaking does not
			// depend on the measured row.
			fileHolder.tvName.setContentText(recordInfo.getTFileName(), context.getResources()
					.getDimensionPixelOffset(R.dimen.file_transfer_record_item_text_width), FILE_NAME_MAX_LINE);

			fileHolder.tvSize.setText(FileSizeUtil.getHumanFileSize(recordInfo.getTFileSize()));
			
			if (status == TransferStatus.TRANSFERING) {
				// While transferring, the bar keeps whatever progress it already shows. In every
				// other state it is reset to 0 and made INVISIBLE, which keeps its space in the
				// layout.
				fileHolder.pbUploadProbar.setProgress(fileHolder.pbUploadProbar.getProgress());
				fileHolder.pbUploadProbar.setVisibility(View.VISIBLE);
			} else {
				fileHolder.pbUploadProbar.setProgress(0);
				fileHolder.pbUploadProbar.setVisibility(View.INVISIBLE);
			}
			
			// State text by status: CANCEL shows the pause text; TRANSFERING and WAIT pick
			// download or upload wording by sender; FAILED uses the reupload color; COMPLETE and
			// WAITPC show open-file for PC files or upload-success for phone files. Any other
			// status hides the label.
			if (status == TransferStatus.CANCEL) {
				fileHolder.tvState.setText(context.getString(R.string.download_pause));
				fileHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.courseware_section_summary_color));
				fileHolder.tvState.setVisibility(View.VISIBLE);
			} else if (status == TransferStatus.TRANSFERING) {
				if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {
					fileHolder.tvState.setText(context.getString(R.string.file_transfer_downloading));
				} else {
					fileHolder.tvState.setText(context.getString(R.string.file_transfer_uploading));
				}
				fileHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.courseware_section_summary_color));
				fileHolder.tvState.setVisibility(View.VISIBLE);
			} else if (status == TransferStatus.WAIT) {

				if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {

					fileHolder.tvState.setText(context.getString(R.string.file_transfer_wait_download));
				} else {
					fileHolder.tvState.setText(context.getString(R.string.file_transfer_wait_upload));
				}

				fileHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.courseware_section_summary_color));
				fileHolder.tvState.setVisibility(View.VISIBLE);
			} else if (status == TransferStatus.FAILED) {
				if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {
					fileHolder.tvState.setText(context.getString(R.string.file_transfer_download_failed));
				} else {
					fileHolder.tvState.setText(context.getString(R.string.file_transfer_upload_failed));
				}

				fileHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.transferppt_reupload_color));
				fileHolder.tvState.setVisibility(View.VISIBLE);
			} else if (status == TransferStatus.COMPLETE || status == TransferStatus.WAITPC) {
				if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {
					fileHolder.tvState.setText(context.getString(R.string.file_transfer_open_file));
				} else {
					fileHolder.tvState.setText(context.getString(R.string.file_transfer_upload_success));
				}
				
				fileHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.courseware_section_summary_color));
				fileHolder.tvState.setVisibility(View.VISIBLE);
			} else {
				
				fileHolder.tvState.setVisibility(View.GONE);
			}
			
			// A PC file can be opened only after it is COMPLETE. A phone-sent file is always
			// clickable, and openAudioOrDocFile checks at click time that the path still exists.
			if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()) {
				
				if (status == TransferStatus.COMPLETE) {
					viewholder.rlContentLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							openAudioOrDocFile(recordInfo.getTFileType(), recordInfo.getTFilePath());
						}
					});

				} else {
					viewholder.rlContentLayout.setOnClickListener(null);
				}
			
			} else {
				viewholder.rlContentLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						openAudioOrDocFile(recordInfo.getTFileType(), recordInfo.getTFilePath());
					}
				});
			}
		}

		// findViewById yields null when the inflated layout has no such id, so the sender name is
		// set only if this row layout includes it.
		if (viewholder.tvName != null) {
			viewholder.tvName.setText(recordInfo.getTClientname());
		}

		// Copied into a final local so the long-click listener reads the status computed for this
		// bind. position is captured the same way, so the pop-up acts on the index the row had
		// when it was bound.
		final TransferStatus finalStatus = status;
		viewholder.rlContentLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

			    // Both branches offer cancel while transferring. Only a PC record with
			    // getTIsDirect false that has FAILED gets the retry option.
			    if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.MOBILE.ordinal()) {//手机上传的文件删除

                    if (finalStatus == TransferStatus.TRANSFERING) {//上传中

                        showCancelAndDeletePop(v, position);
                    } else {
                        showDeletePop(v, position);
                    }
                }
                else { //pc上传的文件

                    if (finalStatus == TransferStatus.TRANSFERING) {//上传中

                        showCancelAndDeletePop(v, position);
                    } else if ((recordInfo.getTIsDirect() == false) && (finalStatus == TransferStatus.FAILED)) {//非直接接收,上传失败

                        showRetryAndDeletePop(v, position);
                    } else {
                        showDeletePop(v, position);
                    }
                }

				// Returning true consumes the long press, so the row's click does not also fire.
				return true;
			}
		});

		// The badge view serves several states, so each branch sets its visibility, image and
		// animation. A failed phone upload shows a clickable reupload icon, a transferring image
		// or video shows a spinning icon with no click, and every other case hides it.
		// clearAnimation stops a spin left over from a recycled row.
		if (status == TransferStatus.FAILED) {
			viewholder.ivReUploadBtn.clearAnimation();
			if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.MOBILE.ordinal()) { 
                
				viewholder.ivReUploadBtn.setVisibility(View.VISIBLE);
				viewholder.ivReUploadBtn.setImageResource(R.drawable.ic_file_transfer_reupload);
				viewholder.ivReUploadBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						reuploadFile(recordInfo);
					}
				});

			} else {
				viewholder.ivReUploadBtn.setVisibility(View.GONE);
			}
		} else if (status == TransferStatus.TRANSFERING) {
			//上传中时显示动画
			if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.IMAGE.ordinal()
				|| recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.VIDEO.ordinal()) {
				viewholder.ivReUploadBtn.setVisibility(View.VISIBLE);
				viewholder.ivReUploadBtn.setImageResource(R.drawable.ic_file_transfer_uploading);

				Animation circle_anim = AnimationUtils.loadAnimation(context, R.anim.file_transfer_loading_anim);
				LinearInterpolator interpolator = new LinearInterpolator();
			    // Replaces whatever interpolator the animation resource defines with a
			    // constant-rate one.
			    circle_anim.setInterpolator(interpolator);
			    if (circle_anim != null) {
			        viewholder.ivReUploadBtn.startAnimation(circle_anim);  //开始动画
			    }
			} else {
				viewholder.ivReUploadBtn.setVisibility(View.GONE);
			}		
			viewholder.ivReUploadBtn.setOnClickListener(null);
		} else {
			viewholder.ivReUploadBtn.clearAnimation();
			viewholder.ivReUploadBtn.setVisibility(View.GONE);
		}


		// The flag is a Boolean that may be null. null counts as false, so the date header shows
		// only when it is explicitly true.
		if (recordInfo.getTIsShowDatetime() != null && recordInfo.getTIsShowDatetime()) {
			viewholder.tvDatetime.setText(DateUtil.getCommonDateFormatString(recordInfo.getTTransferDatetime()));
			viewholder.tvDatetime.setVisibility(View.VISIBLE);
		} else {
			viewholder.tvDatetime.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {

		// Sender type picks the PC or mobile half of ITEM_TYPE, and file type picks album, video
		// or document inside that half. For example, a PC video maps to ITEM_PC_VIDEO, ordinal 1.
		// Audio and all document types share the document kind because they share FileHolder.
		TransferRecordInfo recordInfo = recordInfoList.get(position);
		return recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal() ?
			(recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.IMAGE.ordinal() ? ITEM_TYPE.ITEM_PC_ALBUM.ordinal() :
				(recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.VIDEO.ordinal() ? ITEM_TYPE.ITEM_PC_VIDEO.ordinal() : ITEM_TYPE.ITEM_PC_DOCUMENT.ordinal()))
			: (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.IMAGE.ordinal() ? ITEM_TYPE.ITEM_MOBILE_ALBUM.ordinal() :
				(recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.VIDEO.ordinal() ? ITEM_TYPE.ITEM_MOBILE_VIDEO.ordinal() : ITEM_TYPE.ITEM_MOBILE_DOCUMENT.ordinal()));
	}
	@Override
	public int getViewTypeCount() {

		// Must equal the number of ITEM_TYPE constants, because ListView sizes its recycle bins
		// from this count and every view type must be below it.
		return 6;
	}

	public void addDatas(int index, List<TransferRecordInfo> datas) {
		
		// Adding records clears the stop flag, so getView no longer forces waiting or transferring
		// tasks to show as failed.
		Constant.isStopTransfer = false;

		recordInfoList.addAll(index, datas);
	}
	/**
	 * Same as above, but appends at the end of the list.
	 */
	public void addDatas(List<TransferRecordInfo> datas) {
		
		Constant.isStopTransfer = false;

		recordInfoList.addAll(datas);
	}
	
	public void setData(int index, TransferRecordInfo data) {


		recordInfoList.set(index, data);
	}
	
	public void removeData(int position) {


		recordInfoList.remove(position);
	}
	
	public List<TransferRecordInfo> getAllDatas() {

		
		// Returns the live backing list rather than a copy, so callers that edit it change what
		// the adapter shows.
		return recordInfoList;
	}
	
	public TransferRecordInfo getData(int position) {

		
		// Throws IndexOutOfBoundsException for a position outside the list. getView relies on
		// ListView passing valid positions.
		return recordInfoList.get(position);
	}
	
	/**
	 * 更新图片布局的图片显示
	 */
	private void freshImageItemData(ViewHolder viewholder, AlbumHolder albumHolder, final TransferRecordInfo recordInfo) {

		// The view is sized from the file's bounds before any image is set, so the row has its
		// final size even while the loading drawable shows.
		adapterImageViewSize(albumHolder.ivImage, recordInfo.getTFilePath());
		//显示加载图片
		albumHolder.ivImage.setImageResource(R.drawable.ic_file_transfer_image_loading);
		
		// A missing or empty path swaps the loading drawable for the failed one and skips Glide.
		if (TextUtils.isEmpty(recordInfo.getTFilePath()) || (!new File(recordInfo.getTFilePath()).exists())) {
			
			albumHolder.ivImage.setScaleType(ScaleType.CENTER_INSIDE);
			albumHolder.ivImage.setImageResource(R.drawable.ic_file_transfer_image_failed);
			return;
		}
		
		albumHolder.ivImage.setScaleType(ScaleType.FIT_CENTER);
		// Glide loads asynchronously into the view. dontAnimate avoids a fade-in when rows are
		// rebound during scrolling, and RESULT caches the transformed bitmap rather than the
		// source.
		Glide.with(context)
			.load(recordInfo.getTFilePath())
			.diskCacheStrategy(DiskCacheStrategy.RESULT)
            .dontAnimate()
			.fitCenter()
			.into(albumHolder.ivImage);
		
		return;
        
	}
	
	/**
	 * 更新视频布局的视频显示
	 */
	private void freshVideoItemData(ViewHolder viewholder, VideoHolder videoHolder, final TransferRecordInfo recordInfo) {
		// Without a readable file, the thumbnail, size, length, play icon and click listener are
		// all reset, since the row may be recycled from a playable video.
		if (TextUtils.isEmpty(recordInfo.getTFilePath()) || (!new File(recordInfo.getTFilePath()).exists())) {
			
			videoHolder.ivThumbnail.setScaleType(ScaleType.CENTER_INSIDE);
			videoHolder.ivThumbnail.setImageResource(R.drawable.ic_file_transfer_video_failed);
			videoHolder.tvSize.setText("");
			videoHolder.tvVideoLength.setText("");
			videoHolder.ivState.setVisibility(View.GONE);
			viewholder.rlContentLayout.setOnClickListener(null);
			return;
		}
		
		videoHolder.ivThumbnail.setScaleType(ScaleType.CENTER_CROP);
		// The thumbnail is decoded from the video path itself and given rounded corners with a
		// 20dp radius and a 1dp margin.
		Glide.with(context)
			.load(recordInfo.getTFilePath())
			.diskCacheStrategy(DiskCacheStrategy.RESULT)
			.bitmapTransform(new RoundedCornersTransformation(context ,
				ScreenUtils.dip2px(context, 20), ScreenUtils.dip2px(context, 1)))
			.into(videoHolder.ivThumbnail);
        
		
		videoHolder.tvSize.setText(FileSizeUtil.getHumanFileSize(recordInfo.getTFileSize()));
		
		// After the first lookup the duration string is cached on the record in memory, so
		// rebinding the row does not read the file again. An empty lookup result is cached as
		// 00:00 as well.
		if (TextUtils.isEmpty(recordInfo.getMediaDuration())) {
			
			String duration = MediaRecorderUtils.getVideoDuration(recordInfo.getTFilePath());
			if (!TextUtils.isEmpty(duration)) {
				
				// getVideoDuration's string is parsed as a long; hours are shown only from one hour.
				duration = FileTransferMediaListAdapter.formatDuration(Long.valueOf(duration));
				videoHolder.tvVideoLength.setText(duration);
			}
			else {
				duration = "00:00";
				videoHolder.tvVideoLength.setText(duration);
			}
			recordInfo.setMediaDuration(duration);
		} else {
			videoHolder.tvVideoLength.setText(recordInfo.getMediaDuration());
		}
		
		videoHolder.ivState.setVisibility(View.VISIBLE);
		
		// Only a video whose file exists becomes clickable, and the click opens it in the system
		// player.
		viewholder.rlContentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				PageCtrl.startSystemVideoActivity(context, recordInfo.getTFilePath());
			}
		});
	}	

	/**
	 * 设置图片显示布局显示大小
	 */
	private void adapterImageViewSize(ImageView imageView, String path) {

		// These defaults, full width by minimum height, stay only when either decoded bound is 0.
		int nWidth = imageviewMaxSize;
		int nHeight = imageviewMinHeight;

		Options opts = new Options();
		opts.inJustDecodeBounds = true;  //只解析图片尺寸
		// inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so
		// sizing a large photo does not load it.
		BitmapFactory.decodeFile(path, opts);

		if (opts.outWidth != 0 && opts.outHeight != 0) {
			
			int nAngle = ImageUtils.getBitmapDegress(path);
			
			// 旋转角度为90的奇数倍时宽高互换
			boolean isDrgreeOdd = ((nAngle / 90) % 2 == 0);
			
			// Landscape case at rotation 0 or 180: a 1000x500 file gives scale 0.5, which is above
			// 1/3, so width is imageviewMaxSize and height is half of it (135dp by about 67dp). A
			// 1000x200 file gives 0.2, so the height is clamped to imageviewMinHeight (45dp). At
			// 90 or 270 the same numbers fill height and width instead.
			if (opts.outWidth >= opts.outHeight) {
				float scale = opts.outHeight / (1.0f * opts.outWidth);

				if (isDrgreeOdd) {

					nWidth = imageviewMaxSize;
					if (scale > minScale) {
						nHeight = (int) (nWidth * scale);
					} else {
						nHeight = imageviewMinHeight;
					}
				} else {
					nHeight = imageviewMaxSize;
					if (scale > minScale) {
						nWidth = (int) (nHeight * scale);
					} else {
						nWidth = imageviewMinHeight;
					}
				}
			} else {
				// Portrait mirrors the landscape case, with scale taken as width over height. For
				// example, 500x1000 at rotation 0 gives a height of 135dp and a width of about
				// 67dp.
				float scale = opts.outWidth / (1.0f * opts.outHeight);

				if (isDrgreeOdd) {
					nHeight = imageviewMaxSize;
					if (scale > minScale) {
						nWidth = (int) (nHeight * scale);
					} else {
						nWidth = imageviewMinHeight;
					}
				} else {
					nWidth = imageviewMaxSize;
					if (scale > minScale) {
						nHeight = (int) (nWidth * scale);
					} else {
						nHeight = imageviewMinHeight;
					}
				}
			}
		}

		// LayoutParams here is RelativeLayout's, matching rlContentLayout that the image view is
		// added to, with a 2dp margin on every side.
		int margin = ScreenUtils.dip2px(context, 2);
		LayoutParams params = new LayoutParams(nWidth, nHeight);
		params.setMargins(margin, margin, margin, margin);
		imageView.setLayoutParams(params);
	}

	/**
	 * 重传文本、音频、图片、视频上传失败的文件
	 */
	private void reuploadFile(TransferRecordInfo recordInfo) {

		// Each guard shows a toast and returns before any event is posted.
		if (!GlobalParams.isConnected()) {//无网络连接，不能发送
			ToastHelper.showCustomToast(context, context.getString(R.string.courseware_no_network_tip1), R.drawable.transfer_ppt_file_not_exist);
			return;
		}
		
		if (!new File(recordInfo.getTFilePath()).exists()) {//文件不存在
			ToastHelper.showCustomToast(context, context.getString(R.string.transferppt_file_not_exist), R.drawable.transfer_ppt_file_not_exist);
			return;
		}
		
		// The record's client id is compared with the pcId of the stored link for
		// ConstantUtils.PC_ID. A match posts the reupload event with false; any other client is
		// asked first, and the dialog posts the event with true.
		if (recordInfo.getTClientId().equals(LinkInfoDaoUtil.getLinkInfoById(ConstantUtils.PC_ID).getPcId())) {

			// 如果是指定设备上传，直接上传，否则弹框确认一下
			EventBus.getDefault().post(new FileTransferReUploadEvent(recordInfo, false));
		} else {
			showNewClientReUploadDialog(recordInfo);
		}
	}

	/**
	 * 显示发送新设备对应客户端提示框
	 */
	private void showNewClientReUploadDialog(final TransferRecordInfo recordInfo) {
		
		// The context is cast to Activity, so this adapter must be created with an Activity
		// context for the dialog to build.
		DialogBuilder dialogBuilder = new DialogBuilder((Activity)context);
		dialogBuilder.setContent(context.getString(R.string.file_transfer_file_new_client_reupload_tip));
		dialogBuilder.addButton(new IButton() {
				
			@Override
			public boolean isDefault() {
				return false;
			}
			
			@Override
			public String getLabel() {
				return context.getString(R.string.global_cancel);
			}
			
			@Override
			public void onClick(Dialog dialog) {
	
				newClientReuploadDialog.dismiss();
			}
		});
		dialogBuilder.addButton(new IButton() {
				
			@Override
			public boolean isDefault() {
				return true;
			}
			
			@Override
			public String getLabel() {
				return context.getString(R.string.file_transfer_file_send);
			}
			
			@Override
			public void onClick(Dialog dialog) {
	
				newClientReuploadDialog.dismiss();
				//向新客户端发送消息
				EventBus.getDefault().post(new FileTransferReUploadEvent(recordInfo, true));
			}
		});
		// Kept in a field so both button callbacks can dismiss the dialog built here.
		newClientReuploadDialog = dialogBuilder.build();
		newClientReuploadDialog.show();
		
	}

	/**
	 * 显示取消和删除提示框
	 */
	private void showCancelAndDeletePop(View depandView, final int position) {
		
		PopWindowUtil.showCancelAndDeleteFilePop(context, depandView,  new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Cancel stops the transfer but keeps the record. Delete both cancels and removes
				// it, through deleteRecordItem.
				AppService.getTransferFileManager().uploadCancel(getData(position));
				PopWindowUtil.dismissCancelAndDeleteFilePop();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				deleteRecordItem(position);
				PopWindowUtil.dismissCancelAndDeleteFilePop();
			}
		});
	}

	/**
	 * 显示重新请求和删除提示框
	 */
	private void showRetryAndDeletePop(View depandView, final int position) {
		
		PopWindowUtil.showRetryAndDeleteFilePop(context, depandView, new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Clearing the stop flag first keeps getView from marking the restarted download
				// as failed again.
				Constant.isStopTransfer = false;
				AppService.getTransferFileManager().downloadFileFromCs(getData(position));
				PopWindowUtil.dismissRetryAndDeleteFilePop();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				deleteRecordItem(position);
				PopWindowUtil.dismissRetryAndDeleteFilePop();
			}
		});
	}
	
	/**
	 * 显示删除提示框
	 */
	private void showDeletePop(View depandView, final int position) {
		
		PopWindowUtil.showDeleteFilePop(context, depandView, new OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteRecordItem(position);
				PopWindowUtil.dismissDeleteFilePop();
			}
		});
	}
	/**
	 * 从数据库中删除记录数据
	 */
	private void deleteRecordItem(int position) {

		// Deletion runs in this order: remove the database row, drop the partial download file,
		// move the date header, cancel the transfer, remove the row from the list, then remove the
		// task from the manager's queue. The status is read before uploadCancel, so a PC file that
		// is still transferring is recognised and its temporary file removed.
		TransferRecordInfo recordInfo = getData(position);

		TransferRecordDaoUtil.deleteTransferRecordInfo(recordInfo);

		TransferStatus status = AppService.getTransferFileManager().getTransferStatus(recordInfo.getTTaskId());
		
		if (recordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal() && status == TransferStatus.TRANSFERING) {
			
			// Partial downloads sit beside the target as path.crc.tmp; for example, a.ppt with CRC
			// 123 gives a.ppt.123.tmp.
			String tmpFilePath = recordInfo.getTFilePath() + "." + recordInfo.getTFileCrc() + ".tmp";
			File delFile = new File(tmpFilePath);
			if (delFile.exists()) {
				delFile.delete();
			}
		}
		
		// When the deleted row carried the date header and the next row does not, the next row
		// inherits it in memory and in the database, and its time becomes the saved last-file
		// time. If the deleted row was the last one, the saved time is reset to 0. If the next row
		// already has its own header, nothing moves. getCount still includes the deleted row here,
		// because removal happens later.
		int nextPos = position + 1;
		if (Boolean.TRUE.equals(recordInfo.getTIsShowDatetime())) {
			if (!(nextPos < getCount() && !Boolean.TRUE.equals(getData(nextPos).getTIsShowDatetime()))) {
				
				if (nextPos == getCount()) {
					
					FileTransferUtil.saveLastFileDateTime(context, 0);
				}			
			} else { 
			
				TransferRecordInfo nextItemInfo = getData(nextPos);
				nextItemInfo.setTIsShowDatetime(true);
				TransferRecordDaoUtil.updateRecordShowTimeState(nextItemInfo.getTTaskId(), true);
				setData(nextPos, nextItemInfo);
				
				FileTransferUtil.saveLastFileDateTime(context, nextItemInfo.getTTransferDatetime());
			}		
		}

		AppService.getTransferFileManager().uploadCancel(recordInfo);
		
		// 在数据列表中移除该数据
		removeData(position);

		AppService.getTransferFileManager().removeQueen(recordInfo.getTTaskId());
	}
	
	/**
	 * 打开音频、文档文件
	 */
	private void openAudioOrDocFile(final int fileType, String path) {

		// The path is checked at click time, since the file may have been removed after the row
		// was bound.
		if (TextUtils.isEmpty(path) || (!new File(path).exists())) {
			ToastHelper.showCustomToast(context, context.getString(R.string.transferppt_file_not_exist), R.drawable.transfer_ppt_file_not_exist);
			return;
		}
		
		// Audio opens in the system player; every other type goes to the document preview together
		// with its type value.
		if (fileType == Constant.DOCUMENT_TYPE.AUDIO.ordinal()) {
			PageCtrl.startSystemAudioActivity(context, path);
		} else {

			PageCtrl.startDocPreviewActivity(context, fileType, path);
		}
	}

	/**
	 * 视频布局容器
	 */
	public class VideoHolder {
		/**
		 * Views of the video content layout; ivState is the play overlay, shown only when the
		 * video file exists.
		 */
		private RoundedImageView ivThumbnail;
		private ImageView ivState;
		private TextView tvSize;
		private TextView tvVideoLength;
		public VideoHolder(View convertView) {

			ivThumbnail = (RoundedImageView) convertView.findViewById(R.id.iv_file_transfer_item_video_thumbnail);

			ivState = (ImageView) convertView.findViewById(R.id.iv_file_transfer_item_video_state);

			tvSize = (TextView) convertView.findViewById(R.id.iv_file_transfer_item_video_size);

			tvVideoLength = (TextView) convertView.findViewById(R.id.iv_file_transfer_item_video_time);
		}
	}

	/**
	 * 图片布局容器
	 */
	public class AlbumHolder {

		private RoundedImageView ivImage;
		public AlbumHolder(View convertView) {

			// The image layout's root view is itself the RoundedImageView, so no lookup is needed.
			ivImage = (RoundedImageView) convertView;
		}
	}
	
	/**
	 * PPT、PDF、DOC、pdf布局容器
	 */
	public class FileHolder {
		private ProgressBar pbUploadProbar;
		private ImageView ivTypeimg;
		private EllipsizeMiddleTextView tvName;
		private TextView tvSize;
		private TextView tvState;
		public FileHolder(View convertView) {

			// The progress bar is shown only while the transfer status is TRANSFERING.
			pbUploadProbar = (ProgressBar) convertView.findViewById(R.id.pb_file_transfer_upload_probar);
			ivTypeimg = (ImageView) convertView.findViewById(R.id.iv_file_transfer_item_file_img);

			tvName = (EllipsizeMiddleTextView) convertView.findViewById(R.id.iv_file_transfer_item_file_name);

			tvSize = (TextView) convertView.findViewById(R.id.iv_file_transfer_item_file_size);

			tvState = (TextView) convertView.findViewById(R.id.tv_file_transfer_item_state);
		}
	}
	
	/**
	 * 布局容器
	 */
	public class ViewHolder {
		private TextView tvName;//发送端名称
		private ImageView ivReUploadBtn;//重传按钮
		private RelativeLayout rlContentLayout;//数据布局
		private TextView tvDatetime;//发送时间

		public ViewHolder(View convertView) {

			tvName = (TextView) convertView.findViewById(R.id.iv_file_transfer_item_pc_name);
			ivReUploadBtn = (ImageView) convertView.findViewById(R.id.iv_file_transfer_item_upload_flag);
			// rlContentLayout also stores the content holder as its tag, which getView reads back
			// on recycled rows.
			rlContentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_file_transfer_item_content_layout);
			tvDatetime = (TextView) convertView.findViewById(R.id.tv_file_transfer_item_datatime);
		}
	}

}
