/*
 * Records analytics events for the brush, eraser and lock tools by building a key/value map and
 * passing it to CollectionManager.addFlag with an event id and a list of DataType categories. Each
 * event method starts from the base class's getPptNameDirectionMap() and then adds tool-specific
 * keys such as paint_size, paint_color or rubber_size. The static helpers turn a brush width or a
 * resolved color int into a short label string. Entry and exit events also pass begin and end
 * timestamps to the timed overload of addFlag.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.pptshell.R;
import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class BrushDataHelper extends BaseDataHelper{

    /**
     * The if block never runs, because Boolean.FALSE unboxes to false; construction just passes
     * the context to the base class, whose mContext every event method hands to CollectionManager.
     */
    public BrushDataHelper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Uses the timed addFlag overload, so the caller supplies both ends of the interval; the same
     * five DataType categories are used by every event in this class.
     */
    public void eventGotoBrush(long beginTime,long endTime){
        CollectionManager.addFlag(EnumEvent.EVENT_GOTO_BRUSH, mContext, getPptNameDirectionMap(), beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Builds the event from a full brush setting instead of separate strings; data and its
     * sizeType, brushModeType, and the magicType or colorType used by the chosen branch must be
     * non-null.
     */
    public void eventBrushUse(MagicCustomData data) {
        Map<String, Object> map = getPptNameDirectionMap();
        // The width goes through sizeToAnalysisStr, so a width of 10 is stored as "中" and an
        // unlisted width such as 7 is stored as an empty string.
        String size = sizeToAnalysisStr(data.sizeType.getWidth());
        BrushModeType type = data.brushModeType;
        map.put("paint_size", size);
        map.put("paint_mode",type.getValue());
        // Overwrites the paint_mode put just above, so Smile and Magic are reported under the same
        // mode value.
        if(type == BrushModeType.BrushModeSmile){
            map.put("paint_mode",BrushModeType.BrushModeMagic.getValue());
        }
        // Only one of paint_select or paint_color is present in a given event: both magic-style
        // modes report the magic type, and every other mode reports the color.
        if(type == BrushModeType.BrushModeMagic || type == BrushModeType.BrushModeSmile){
            map.put("paint_select", data.magicType.getDesc());
        }else {
            map.put("paint_color", data.colorType.getDesc());
        }
        CollectionManager.addFlag(EnumEvent.EVENT_BRUSH_USE, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Overload for callers that already hold the size and color labels; it never writes paint_mode
     * or paint_select.
     */
    public void eventBrushUse(String size, String color){

        Map<String, Object> map = getPptNameDirectionMap();
        map.put("paint_size", size);
        map.put("paint_color", color);
        CollectionManager.addFlag(EnumEvent.EVENT_BRUSH_USE, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventBrushSizeSelect(String size){
        Map<String, Object> map = getPptNameDirectionMap();
        map.put("paint_size", size);
        CollectionManager.addFlag(EnumEvent.EVENT_BRUSH_SIZE_SELECT, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventBrushColorSelect(String color){
        Map<String, Object> map = getPptNameDirectionMap();
        map.put("paint_color", color);
        CollectionManager.addFlag(EnumEvent.EVENT_BRUSH_COLOR_SELECT, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});

    }

    public void eventBrushClean(){
        CollectionManager.addFlag(EnumEvent.EVENT_BRUSH_CLEAN, mContext, getPptNameDirectionMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventDeleteEraser(String size){
        Map<String, Object> map = getPptNameDirectionMap();
        map.put("rubber_size", size);
        CollectionManager.addFlag(EnumEvent.EVENT_DELETE_ERASER, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * The undo event records the eraser size under rubber_size, the same key used by the eraser
     * events.
     */
    public void eventBrushUndo(String size){
        Map<String, Object> map = getPptNameDirectionMap();
        map.put("rubber_size", size);
        CollectionManager.addFlag(EnumEvent.EVENT_BRUSH_UNDO, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventEraserSelect(String size) {
        Map<String, Object> map = getPptNameDirectionMap();
        map.put("rubber_size", size);
        CollectionManager.addFlag(EnumEvent.EVENT_ERASER_SELECT, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Records both the eraser and paint settings together; eventCloseLock writes the same three
     * keys under a different event id.
     */
    public void eventOpenLock(String eraSize, String paintSize, String paintColor){
        Map<String, Object> map = getPptNameDirectionMap();
        map.put("rubber_size", eraSize);
        map.put("paint_size", paintSize);
        map.put("paint_color", paintColor);
        CollectionManager.addFlag(EnumEvent.EVENT_OPEN_LOCK, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});

    }

    public void eventCloseLock(String eraSize, String paintSize, String paintColor){
        Map<String, Object> map = getPptNameDirectionMap();
        map.put("rubber_size", eraSize);
        map.put("paint_size", paintSize);
        map.put("paint_color", paintColor);
        CollectionManager.addFlag(EnumEvent.EVENT_CLOSE_LOCK, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});

    }

    /**
     * Timed counterpart to eventGotoBrush.
     */
    public void eventExitBrush(long beginTime,long endTime){
        Map<String, Object> map = getPptNameDirectionMap();
        CollectionManager.addFlag(EnumEvent.EVENT_EXIT_BRUSH, mContext, map, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Matches only the exact widths 5, 10 and 20, mapping them to the small, medium and large
     * labels.
     */
    public static String sizeToAnalysisStr(int width) {
        if(width == 5){
            return "小";
        }else if(width == 10){
            return "中";
        }else if(width == 20){
            return "大";
        }
        // Any other width, including 0 or a negative value, falls through to an empty string
        // rather than null.
        return "";
    }

    /**
     * Resolves each brush color resource with ContextCompat.getColor on every call and compares
     * ints in order from color1 to color6, so the first match wins if two resources resolve to the
     * same value; for example, an int equal to color3 returns "蓝".
     */
    public static String colorToAnalysisStr(Context context, int color){
        if(color == ContextCompat.getColor(context,R.color.image_contract_brush_color1)){
            return "红";
        }else if(color ==  ContextCompat.getColor(context,R.color.image_contract_brush_color2)){
            return "黄";
        }else if(color ==  ContextCompat.getColor(context,R.color.image_contract_brush_color3)){
            return  "蓝";
        }else if(color == ContextCompat.getColor(context,R.color.image_contract_brush_color4)){
            return "绿";
        }else if(color == ContextCompat.getColor(context,R.color.image_contract_brush_color5)){
            return "黑";
        }else if(color == ContextCompat.getColor(context,R.color.image_contract_brush_color6)){
            return "白";
        }
        // No match yields an empty string.
        return "";
    }
}
