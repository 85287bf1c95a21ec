/*
 * Parses a JSON array of LcmsCourseResult groups. It drops the course matching a fixed node code
 * and title, numbers the courses that remain, and links nested levels to their parents. Results go
 * into the inherited jsonRpc as type 4000 on success and type 505 with the exception message on
 * failure. Two generator methods clear a caller's list and refill it with fixed entries. A nested,
 * non-static copy of CourseDetailParser is included as well.
 */
package com.nd.pptshell.courseware.pptcousesdk.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourse;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourseResult;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourseTarget;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Description: 各个UI界面对应的Json
 * </p>
 */
public class CourseParser extends JsonRpcPaser {

    public CourseParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonRpc parser(String json) {
        JsonRpc result = null;
        if (json != null) {
            try {

                List<LcmsCourseResult> mLcmsCourseResult = JSON.parseArray(json,LcmsCourseResult.class);
                Log.i(this.getClass().getName(), JSON.toJSONString(mLcmsCourseResult));

                if( mLcmsCourseResult != null && mLcmsCourseResult.size() > 0){
                    // Declared outside the group loop, so indexes continue across groups. Two
                    // groups keeping 3 and 2 courses number them 0 to 4, not 0 to 2 and then 0 to
                    // 1.
                    int level = 0;
                    for(LcmsCourseResult childItem : mLcmsCourseResult){
                        List<LcmsCourse> mLcmsCourseList = childItem.getItems();
                        // An explicit iterator is used so courses can be removed during the walk.
                        // A group whose items list is null throws here and ends as 505.
                        Iterator<LcmsCourse> courseIterator = mLcmsCourseList.iterator();
                        while(courseIterator.hasNext()){
                            LcmsCourse courseItem = courseIterator.next();
                            // When checkJsonObject reports true for the target, the course is left
                            // as it is: not removed, not indexed, and its children not linked.
                            if(VerificationLegalFromField.checkJsonObject(courseItem.getTarget())){
                                continue;
                            }
                            //处理K12中对高中的特殊处理
                            if(courseItem.getTarget().getNdNode().equals("$ON040000") && courseItem.getTarget().getTitle().equals("高中")){
                                courseIterator.remove();
                            }else {
                                // Only kept courses consume an index, so a removal leaves no gap
                                // in the numbering.
                                courseItem.setLevelIndex(level++);
                                if(courseItem.getLevelItems() != null && courseItem.getLevelItems().size() > 0){
                                    setParentNode(courseItem);
                                }
                            }
                        }
                    }
                }
                // A null or empty parsed list skips the loop and is still returned as the bean
                // with type 4000.
                result = super.setResult(jsonRpc, "success", 4000, mLcmsCourseResult);

            } catch (Exception e) {
                e.printStackTrace();
                result = super.setResult(jsonRpc, e.getLocalizedMessage(), 505, null);
            }
        }
        return result;
    }

    /**
     * Depth-first walk over levelItems. Each child gets the parent target's node code, a link to
     * the parent, and an index that restarts at 0 for every parent. Example: a course with
     * children [p, q], where p has child [r], gives p=0, q=1, r=0. A parent with a null target
     * throws when it has children.
     */
    void setParentNode(LcmsCourse mLcmsCourseTitle) {
        if (mLcmsCourseTitle != null && mLcmsCourseTitle.getLevelItems() != null && mLcmsCourseTitle.getLevelItems().size() > 0) {
            int level = 0;
            for (LcmsCourse lcms : mLcmsCourseTitle.getLevelItems()) {
                lcms.setParentNode(mLcmsCourseTitle.getTarget().getNdNode());
                lcms.setParent(mLcmsCourseTitle);
                lcms.setLevelIndex(level++);
                setParentNode(lcms);
            }
        }
    }

    /**
     * Replaces the child list as given. Unlike setParentNode, it sets no parent links or indexes.
     */
    void addParentNode(LcmsCourse mLcmsCourseTitle, List<LcmsCourse> mCourseList) {
        mLcmsCourseTitle.setLevelItems(mCourseList);
    }

    /**
     * The argument is changed in place: it is cleared, one level-1 group of three fixed courses
     * indexed 0, 1, 2 is added, and the same list object becomes the bean.
     */
    public JsonRpc generator(List<LcmsCourseResult> mLcmsCourseResult) {
        mLcmsCourseResult.clear();
        LcmsCourseResult mLcmsCourseResult1 = new LcmsCourseResult();
        List<LcmsCourse> mLcmsCourseList = new ArrayList<LcmsCourse>();
        mLcmsCourseResult1.setLevel(1);

        LcmsCourse g1lcmsCourse = new LcmsCourse();
        g1lcmsCourse.setIdentifier("174054ab-eb3d-4819-aa91-5d07a1dffa6c");
        LcmsCourseTarget g1lTarget = new LcmsCourseTarget();
        g1lTarget.setIdentifier("cb8a6428-10b6-465d-aeb2-e7eb492fa01e");
        g1lTarget.setNdNode("$ON040000");
        g1lTarget.setTitle("高一");
        g1lTarget.setShortName("Senior High School");
        g1lcmsCourse.setTarget(g1lTarget);
        g1lcmsCourse.setOrderNum(7) ;
        g1lcmsCourse.setEnable("true");
        g1lcmsCourse.setPatternPath("K12");
        // These entries have no children, so they need no setParentNode pass.
        g1lcmsCourse.setLevelItems(null);
        g1lcmsCourse.setLevelIndex(0);
        mLcmsCourseList.add(g1lcmsCourse);

        LcmsCourse g2lcmsCourse = new LcmsCourse();
        g2lcmsCourse.setIdentifier("174054ab-eb3d-4819-aa91-5d07a1dffa6c");
        LcmsCourseTarget g2lTarget = new LcmsCourseTarget();
        g2lTarget.setIdentifier("cb8a6428-10b6-465d-aeb2-e7eb492fa01e");
        g2lTarget.setNdNode("$ON040000");
        g2lTarget.setTitle("高二");
        g2lTarget.setShortName("Senior High School");
        g2lcmsCourse.setTarget(g2lTarget);
        g2lcmsCourse.setOrderNum(7) ;
        g2lcmsCourse.setEnable("true");
        g2lcmsCourse.setPatternPath("K12");
        g2lcmsCourse.setLevelItems(null);
        g2lcmsCourse.setLevelIndex(1);
        mLcmsCourseList.add(g2lcmsCourse);

        LcmsCourse g3lcmsCourse = new LcmsCourse();
        g3lcmsCourse.setIdentifier("174054ab-eb3d-4819-aa91-5d07a1dffa6c");
        LcmsCourseTarget g3lTarget = new LcmsCourseTarget();
        g3lTarget.setIdentifier("cb8a6428-10b6-465d-aeb2-e7eb492fa01e");
        g3lTarget.setNdNode("$ON040000");
        g3lTarget.setTitle("高三");
        g3lTarget.setShortName("Senior High School");
        g3lcmsCourse.setTarget(g3lTarget);
        g3lcmsCourse.setOrderNum(7) ;
        g3lcmsCourse.setEnable("true");
        g3lcmsCourse.setPatternPath("K12");
        g3lcmsCourse.setLevelItems(null);
        g3lcmsCourse.setLevelIndex(2);
        mLcmsCourseList.add(g3lcmsCourse);

        mLcmsCourseResult1.setItems(mLcmsCourseList);

        mLcmsCourseResult.add(mLcmsCourseResult1);
        return super.setResult(jsonRpc, "success", 4000, mLcmsCourseResult);
    }

    /**
     * Like generator, this clears the caller's list and refills it. Here the single group holds
     * one fixed course at index 0, and its levelItems is never set.
     */
    public JsonRpc generatorSubject(List<LcmsCourseResult> mLcmsCourseSubjectList) {
        mLcmsCourseSubjectList.clear();
        LcmsCourseResult mLcmsCourseResult1 = new LcmsCourseResult();
        List<LcmsCourse> mLcmsCourseList = new ArrayList<LcmsCourse>();
        mLcmsCourseResult1.setLevel(1);

        LcmsCourse g1lcmsCourse = new LcmsCourse();
        g1lcmsCourse.setIdentifier("");
        LcmsCourseTarget g1lTarget = new LcmsCourseTarget();
        g1lTarget.setIdentifier("");
        g1lTarget.setNdNode("DYJY_GRADE");
        g1lTarget.setTitle("党员教育");
        g1lTarget.setShortName("");
        g1lcmsCourse.setTarget(g1lTarget);
        g1lcmsCourse.setOrderNum(7) ;
        g1lcmsCourse.setEnable("true");
        g1lcmsCourse.setPatternPath("DYJY");
        g1lcmsCourse.setLevelIndex(0);
        mLcmsCourseList.add(g1lcmsCourse);
        mLcmsCourseResult1.setItems(mLcmsCourseList);

        mLcmsCourseSubjectList.add(mLcmsCourseResult1);
        return super.setResult(jsonRpc, "success", 4000, mLcmsCourseSubjectList);
    }

    /**
     * A non-static copy of the top-level CourseDetailParser with the same parse and codes 4000 and
     * 505. Creating one needs an enclosing CourseParser. The jsonRpc it writes is its own field,
     * inherited from its own JsonRpcPaser superclass.
     */
    public class CourseDetailParser extends JsonRpcPaser {

        public CourseDetailParser() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public JsonRpc parser(String json) {
            JsonRpc result = null;
            if (json != null) {
                try {
                    PPTCouseInfo couseInfo = JSON.parseObject(json,PPTCouseInfo.class);
                    Log.i(this.getClass().getName(), JSON.toJSONString(couseInfo));

                    result = super.setResult(jsonRpc, "success", 4000, couseInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                    result = super.setResult(jsonRpc, e.getLocalizedMessage(), 505, null);
                }
            }

            return result;
        }
    }
}
