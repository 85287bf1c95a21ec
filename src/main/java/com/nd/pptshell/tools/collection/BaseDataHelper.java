/*
 * Holds the Context shared by the event helpers and builds the common field maps they attach to
 * collected events. The builders stack on each other: getPptNameMap starts a new map with
 * ppt_name, getPptInfoMap adds placeholder file fields and the page count, the ShowState variants
 * add show_state, and the Direction variants add doc_diection last. getConnectShowMap builds its
 * own map, and getCoursewareInfoMap fills a map the caller supplies. All map builders read static
 * global fields at call time, so the values reflect the state current when an event is built.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class BaseDataHelper {

    /**
     * Set once by the constructor; subclasses pass it to CollectionManager.addFlag with each
     * event.
     */
    protected Context mContext;

    public BaseDataHelper(Context mContext) {
        this.mContext = mContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected Map<String, Object> getPptNameDirectionMap() {
        Map<String, Object> map = getPptNameMap();
        // Adds the key doc_diection: 1 when ConstantUtils.isLand is true, else 2.
        map.put("doc_diection", ConstantUtils.isLand ? 1 : 2);
        return map;
    }

    protected Map<String, Object> getPptNameStateDirectionMap() {
        Map<String, Object> map = getPptNameShowState();
        map.put("doc_diection", ConstantUtils.isLand ? 1 : 2);
        return map;
    }

    protected Map<String, Object> getPptInfoDirectionMap() {
        Map<String, Object> map = getPptInfoMap();
        map.put("doc_diection", ConstantUtils.isLand ? 1 : 2);
        return map;
    }

    protected Map<String, Object> getPptInfoStateDirectionMap() {
        Map<String, Object> map = getPptInfoShowState();
        map.put("doc_diection", ConstantUtils.isLand ? 1 : 2);
        return map;
    }

    protected Map<String, Object> getPptNameMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ppt_name", GlobalParams.pptFileName);
        return map;
    }

    protected Map<String, Object> getPptInfoMap() {
        Map<String, Object> map = getPptNameMap();
        // Only ppt_name and ppt_pagesize carry real values; the other file fields are fixed empty
        // strings or zero.
        map.put("ppt_id", "");   //待定字段
        map.put("ppt_type", "");   //待定字段
        map.put("ppt_size", 0);  //待定字段
        map.put("ppt_pagesize", GlobalParams.pptTotalPageNum);
        map.put("ppt_createtime", "");  //待定字段
        map.put("ppt_modifytime", "");  //待定字段
        return map;
    }

    protected Map<String, Object> getConnectShowMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Both states map true to 2 and false to 1; for example, connected but not playing gives
        // connect_state 2 and show_state 1.
        int connectState = GlobalParams.isConnected() ? 2 : 1;
        int showState = ConstantUtils.PPT_PLAY_STATUS ? 2 : 1;
        map.put("connect_state", connectState);
        map.put("show_state", showState);
        return map;
    }

    protected Map<String, Object> getPptNameShowState() {
        Map<String, Object> map = getPptNameMap();
        int showState = ConstantUtils.PPT_PLAY_STATUS ? 2 : 1;
        map.put("show_state", showState);
        return map;
    }

    protected Map<String, Object> getPptInfoShowState() {
        Map<String, Object> map = getPptInfoMap();
        int showState = ConstantUtils.PPT_PLAY_STATUS ? 2 : 1;
        map.put("show_state", showState);
        return map;
    }

    protected Map<String, Object> getCoursewareInfoMap(Map<String, Object> map) {
        // A null argument gets a new map. Otherwise the caller's map is changed in place and
        // returned, overwriting any of the six courseware keys it already had.
        if (map == null)
            map = new HashMap<String, Object>();
        map.put("ppt_chapterid", Constant.chapterId);
        map.put("ppt_term", Constant.sectionName);
        map.put("ppt_grade", Constant.gradeName);
        map.put("ppt_subject", Constant.subjectName);
        map.put("ppt_version", Constant.teachingMaterialNamePath);
        map.put("ppt_chapter", Constant.chapterNamePath);
        return map;
    }

    protected DataType[] getCommonDataType() {
        // A new array is made on each call, so a caller changing it cannot affect other events.
        return new DataType[]{DataType.TYPE_USER, DataType.TPYE_DEVICE, DataType.TYPE_NETWORK, DataType.TYPE_PCUSER, DataType.TYPE_PCDEVICE};
    }

}
