/*
 * Builds the commands the phone sends for photo transfer: opening images, image brush drawing,
 * moving, rotating, zooming and arranging shown images, and batch annotation steps. Each command
 * gets ACTION_CONTROL as major command, a PPTShellControlOrder constant as sub-command, and a
 * third-level action enum in controlImageOrder. Two abstract bases group the brush and
 * image-modify commands: ControlOrder adds a file name ending in a NUL character, while
 * ControlOrderWithoutParameter adds nothing. The remaining classes extend QuickTransferOrder
 * directly and carry only their own numeric or file name fields, filled in the constructor.
 */
package com.nd.pptshell.order.bean.send;

import android.graphics.PointF;

import com.nd.byteparser.annotation.ByteField;
import com.nd.pptshell.bean.RectangleF;
import com.nd.pptshell.order.PPTShellControlImageBrushOrder;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlQuickTransferActionOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.bean.Order;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 拍照传指令抽象类
 * 
 * 
 */
public abstract class QuickTransferOrder extends Order
{
	/**
	 * Third-level action chosen by each subclass, drawn from the brush, image or quick-transfer
	 * action enums depending on the sub-command.
	 */
	@ByteField(order = 0)
	public Enum controlImageOrder;

	/**
	 * 构造函数
	 * 
	 * @param subOrder
	 * @param controlImageOrder
	 *            See {@link PPTShellControlQuickTransferActionOrder}
	 */
	public QuickTransferOrder(Enum subOrder, Enum controlImageOrder)
	{
		// The major command is fixed here, so subclasses choose only the sub-command and the
		// action.
		super(PPTShellMajorOrder.ACTION_CONTROL, subOrder);
		this.controlImageOrder = controlImageOrder;
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * 拍照传两点移动指令
	 * 
	 */
	public static class BrushMoveOrder extends ControlOrder
	{

		/**
		 * Segment endpoints are stored as four separate floats, start before end, copied from the
		 * two PointF arguments.
		 */
		@ByteField(order = 1)
		public float startX;
		@ByteField(order = 2)
		public float startY;

		@ByteField(order = 3)
		public float endX;
		@ByteField(order = 4)
		public float endY;

		/**
		 * Both points must be non-null because their x and y are read directly; the floats are
		 * copied, so later changes to the PointF objects do not affect this command.
		 */
		public BrushMoveOrder(String fileName, PointF start, PointF end)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH,
					PPTShellControlImageBrushOrder.MOVE, fileName);
			startX = start.x;
			startY = start.y;

			endX = end.x;
			endY = end.y;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 修改画笔宽度
	 * 
	 */
	public static class BrushWidthOrder extends ControlOrder
	{

		@ByteField(order = 1)
		public int mWidth;

		/**
		 * Width is passed through unchanged with no range check; EraserWidthOrder below has the
		 * same layout but uses the ERASER_WIDTH action.
		 */
		public BrushWidthOrder(String fileName, int width)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH,
					PPTShellControlImageBrushOrder.WIDTH, fileName);
			mWidth = width;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 修改橡皮宽度
	 * 
	 */
	public static class EraserWidthOrder extends ControlOrder
	{

		@ByteField(order = 1)
		public int mWidth;

		public EraserWidthOrder(String fileName, int width)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH,
					PPTShellControlImageBrushOrder.ERASER_WIDTH, fileName);
			mWidth = width;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 拍照传修改画笔颜色指令
	 * 
	 */
	public static class BrushColorOrder extends ControlOrder
	{
		@ByteField(order = 1)
		public int mColor;

		/**
		 * The color int is stored exactly as given; no channel reordering or conversion happens
		 * here.
		 */
		public BrushColorOrder(String fileName, int color)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH,
					PPTShellControlImageBrushOrder.COLOR, fileName);
			mColor = color;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 拍照传打开画笔指令
	 * 
	 */
	public static class BrushOpenOrder extends ControlOrder
	{

		/**
		 * Open, close and clear brush commands carry only the action and the NUL-terminated file
		 * name from ControlOrder.
		 */
		public BrushOpenOrder(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH,
					PPTShellControlImageBrushOrder.OPEN, fileName);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 拍照传关闭画笔指令
	 * 
	 */
	public static class BrushCloseOrder extends ControlOrder
	{

		public BrushCloseOrder(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH,
					PPTShellControlImageBrushOrder.CLOSE, fileName);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 拍照传清除画笔指令
	 * 
	 */
	public static class BrushClearOrder extends ControlOrder
	{

		public BrushClearOrder(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH,
					PPTShellControlImageBrushOrder.CLR, fileName);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 发送文件缩略图
	 * 
	 */
	public static class OpenImageOrderOld extends QuickTransferOrder
	{
		/**
		 * 文件名
		 */
		@ByteField(order = 0)
		public String fileName;

		/**
		 * Unlike ControlOrder subclasses, this keeps the file name without appending a NUL
		 * character, and it sends the image OPEN action under CONTROL_M2P_IMAGE.
		 */
		public OpenImageOrderOld(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE,
					PPTShellControlImageOrder.OPEN);
			this.fileName = fileName;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 打开文件缩略图发送指令
	 */
	public static class OpenImageOrderNew extends QuickTransferOrder
	{

		/**
		 * 文件名
		 */
		@ByteField(order = 0)
		public String fileName;

		/**
		 * Placement values copied from the RectangleF, in ByteField order x, y, width,
		 * heightWidthRatio; no separate height field is sent.
		 */
		@ByteField(order = 1)
		public float x;

		@ByteField(order = 2)
		public float y;

		@ByteField(order = 3)
		public float width;

		@ByteField(order = 4)
		public float heightWidthRatio;

		/**
		 * 
		 * @param rect
		 *            See {@link RectangleF}
		 */
		public OpenImageOrderNew(String fileName, RectangleF rect)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE,
					PPTShellControlImageOrder.OPEN);
			this.fileName = fileName;
			x = rect.x;
			y = rect.y;
			width = rect.width;
			heightWidthRatio = rect.heightWidthRatio;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 缩小指令
	 * 
	 */
	public static class UndoMinimizeOrder extends ControlOrderWithoutParameter
	{
		/**
		 * Sends the MINIMIZE_OPER action through the parameterless base, so the command has no
		 * file name field.
		 */
		public UndoMinimizeOrder()
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MINIMIZE_OPER);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 移动指令
	 * 
	 */
	public static class MoveOrder extends ControlOrder
	{
		/**
		 * New center point of the image, split into two floats placed after the file name.
		 */
		@ByteField(order = 1)
		public float centerX;
		@ByteField(order = 2)
		public float centerY;

		public MoveOrder(String fileName, PointF center)
		{

			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MOVE,
					fileName);
			centerX = center.x;
			centerY = center.y;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 旋转指令
	 * 
	 */
	public static class RotationOrder extends ControlOrder
	{
		/**
		 * Rotation is given about the anchor point; the angle is stored unchanged, with no unit
		 * conversion or normalization here.
		 */
		@ByteField(order = 1)
		public float anchorX;
		@ByteField(order = 2)
		public float anchorY;

		@ByteField(order = 3)
		public float rotation;

		public RotationOrder(String fileName, PointF anchor, float rotation)
		{

			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_ROTATION,
					fileName);
			anchorX = anchor.x;
			anchorY = anchor.y;
			this.rotation = rotation;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 缩放指令
	 * 
	 */
	public static class ZoomOrder extends ControlOrder
	{
		@ByteField(order = 1)
		public float anchorX;

		@ByteField(order = 2)
		public float anchorY;

		/**
		 * Horizontal and vertical factors are taken separately from factor.x and factor.y; for
		 * example a factor of (2, 0.5) sends widthFactor 2 and heightFactor 0.5.
		 */
		@ByteField(order = 3)
		public float widthFactor;
		@ByteField(order = 4)
		public float heightFactor;

		/**
		 * 
		 * @param fileName
		 * @param anchor
		 *            缩放中心
		 * @param factor
		 *            缩放系数
		 */
		public ZoomOrder(String fileName, PointF anchor, PointF factor)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_ZOOM,
					fileName);

			anchorX = anchor.x;
			anchorY = anchor.y;

			widthFactor = factor.x;
			heightFactor = factor.y;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 重置指令
	 * 
	 */
	public static class ResetOrder extends ControlOrder
	{

		/**
		 * Reset and delete commands carry only their action and the NUL-terminated file name.
		 */
		public ResetOrder(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_RESET,
					fileName);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 删除指令
	 * 
	 */
	public static class DeleteOrder extends ControlOrder
	{

		public DeleteOrder(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_DELETE,
					fileName);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}
	
	/**
	 * 关闭指令
	 * 
	 */
	public static class CloseOrder extends ControlOrderWithoutParameter
	{

		/**
		 * Sends the same QUICKTRANSFERTYPE_DELETE action as DeleteOrder, but through the
		 * parameterless base, so no file name is included.
		 */
		public CloseOrder()
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_DELETE);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 切换为单图模式
	 * 
	 */
	public static class ToSingleMode extends ControlOrder
	{

		/**
		 * Single-mode and switch commands name the target image by file name, whereas ToMultMode
		 * below carries none.
		 */
		public ToSingleMode(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_SINGLE_MODE,
					fileName);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 切换单图模式下的图片指令
	 * 
	 */
	public static class ToSwitchMode extends ControlOrder
	{

		public ToSwitchMode(String fileName)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_SINGLE_SWITCH,
					fileName);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 切换排列模式
	 * 
	 */
	public static class ToMultMode extends ControlOrderWithoutParameter
	{
		public ToMultMode()
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MULTI_MODE);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}
	
	/**
	 * 拍照传上课进行排名排序
	 * 
	 */
	public static class RankingOrder extends ControlOrder
	{
		/**
		 * The medal action carries the ranking result after the file name; the field accepts any
		 * enum type.
		 */
		@ByteField(order = 1)
		public Enum ranking;
		
		public RankingOrder(String fileName,Enum rankingResult)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY,
					PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MEDAL,
					fileName);
			ranking = rankingResult;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 不带参数的指令
	 * 
	 */
	public abstract static class ControlOrderWithoutParameter extends
			QuickTransferOrder
	{

		/**
		 * Adds no fields, so subclasses carry only the inherited major command, sub-command and
		 * action.
		 */
		public ControlOrderWithoutParameter(Enum subOrder, Enum controlImageOrder)
		{
			super(subOrder, controlImageOrder);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

	}

	/**
	 * 拍照传指令抽象类
	 * 
	 */
	public abstract static class ControlOrder extends QuickTransferOrder
	{

		/**
		 * 文件名
		 */
		@ByteField(order = 0)
		public String fileName;

		/**
		 * Appends a NUL character to the file name, so a null argument becomes the text null
		 * followed by NUL and an empty name becomes just NUL; subclass payload fields use
		 * ByteField order 1 and up.
		 */
		public ControlOrder(Enum subOrder, Enum controlImageOrder,
				String fileName)
		{
			super(subOrder, controlImageOrder);

			this.fileName = fileName + "\0";
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

	}

	/**
	 * 打开文件基础指令
	 */
	public static class BasicOrder extends QuickTransferOrder
	{

		/**
		 * Sends any image action with no payload under CONTROL_M2P_IMAGE; unlike the other
		 * constructors, the parameter is typed as PPTShellControlImageOrder rather than Enum.
		 */
		public BasicOrder(PPTShellControlImageOrder controlImageOrder)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE, controlImageOrder);
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * P2M申请指令
	 */
	public static class RequestTransferOrder extends QuickTransferOrder
	{

		@ByteField(order = 0)
		public int pageIndex;

		/**
		 * Uses the INSERT_ENABLE action and stores the page index as given.
		 */
		public RequestTransferOrder(int pageIndex)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE,
					PPTShellControlImageOrder.INSERT_ENABLE);
			this.pageIndex = pageIndex;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 批注开始
	 */
	public static class BatchStartOrder extends QuickTransferOrder
	{
		@ByteField(order = 0)
		public int batchIndex;

		@ByteField(order = 1)
		public int pageIndex;

		@ByteField(order = 2)
		public int imageCount;

		/**
		 * Starts a batch with its index, page index and image count; BatchFinishOrder,
		 * SendPlayAnimOrder and BatchCancelOrder below each send only a batchIndex with their own
		 * image action.
		 */
		public BatchStartOrder(int batchIndex, int pageIndex, int imageCount)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE,
					PPTShellControlImageOrder.BATCH_START);
			this.batchIndex = batchIndex;
			this.pageIndex = pageIndex;
			this.imageCount = imageCount;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 批注完成
	 */
	public static class BatchFinishOrder extends QuickTransferOrder
	{
		@ByteField(order = 0)
		public int batchIndex;

		public BatchFinishOrder(int batchIndex)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE,
					PPTShellControlImageOrder.BATCH_FINISH);
			this.batchIndex = batchIndex;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 动画播放完成
	 */
	public static class SendPlayAnimOrder extends QuickTransferOrder
	{
		@ByteField(order = 0)
		public int batchIndex;

		/**
		 * Reports ANIMATION_PLAY_FINISH for the given batch index.
		 */
		public SendPlayAnimOrder(int batchIndex)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE,
					PPTShellControlImageOrder.ANIMATION_PLAY_FINISH);
			this.batchIndex = batchIndex;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 发送批注取消指令
	 * 
	 * 
	 */
	public static class BatchCancelOrder extends QuickTransferOrder
	{

		@ByteField(order = 0)
		public int batchIndex;

		public BatchCancelOrder(int batchIndex)
		{
			super(PPTShellControlOrder.CONTROL_M2P_IMAGE,
					PPTShellControlImageOrder.BATCH_CANCEL);
			this.batchIndex = batchIndex;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

}
