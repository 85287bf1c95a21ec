/*
 * Turns a flat JSON list of chapters into a tree. Items whose parent equals their teaching
 * material become roots. They are numbered in order and taken out of the flat list. setTreeNode
 * then hangs the remaining items under each root, recursively, by matching parent to identifier.
 * The roots are wrapped in the inherited jsonRpc with type 4004, or type 506 plus the exception
 * message if anything throws. A null string returns null.
 */
package com.nd.pptshell.courseware.pptcousesdk.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter.LcmsChapter;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter.LcmsChapterResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 章、节的解析
 * </p>
 */
public class ChapterParser extends JsonRpcPaser {

    /**
     * Holds the roots of the latest parse. This same list becomes the result bean.
     */
    private List<LcmsChapter> mTotalLcmsChapter;

    public ChapterParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonRpc parser(String json) {

        // A new root list is made on every call. The list returned as the bean of an
        // earlier result is left untouched by the next parse.
        if (mTotalLcmsChapter == null) {
            mTotalLcmsChapter = new ArrayList<>();
        } else {
            mTotalLcmsChapter = new ArrayList<>();
        }

        JsonRpc result = null;
        if (json != null) {
            try {
                LcmsChapterResult mLcmsChapterResult = JSON.parseObject(json,LcmsChapterResult.class);
                if (mLcmsChapterResult != null) {
                    if (mLcmsChapterResult.getItems() != null && mLcmsChapterResult.getItems().size() > 0) {
                        int level = 0;
                        for (LcmsChapter items : mLcmsChapterResult.getItems()) {
                            // Every item must have a non-null parent. Otherwise the
                            // NullPointerException is caught and the call returns 506.
                            if (items.getParent().equals(items.getTeachingMaterial())) {
                                items.setLevelIndex(level++);
                                mTotalLcmsChapter.add(items);
                            }
                        }
                        // Roots are removed only after the scan, because removing inside the
                        // for-each would throw ConcurrentModificationException.
                        for (LcmsChapter item : mTotalLcmsChapter) {
                            mLcmsChapterResult.getItems().remove(item);
                        }
                    }

                    // If items was null or empty, there are no roots, so nothing is linked and the
                    // result is 4004 with an empty list.
                    for (LcmsChapter item : mTotalLcmsChapter) {
                        this.setTreeNode(mLcmsChapterResult.getItems(), item);
                    }
                }
                Log.i(this.getClass().getName(), JSON.toJSONString(mLcmsChapterResult));

                result = setResult(jsonRpc, "success", 4004, mTotalLcmsChapter);
            } catch (Exception e) {
                e.printStackTrace();
                result = setResult(jsonRpc, e.getLocalizedMessage(), 506, null);
            }
        }

        return result;
    }

    // 完善树形结构
    public void setTreeNode(List<LcmsChapter> mLcmsChapterResultTemp, LcmsChapter item) {
        // Collects the direct children of item from the shared flat list and numbers them 0, 1, 2
        // among siblings. Example: with roots A and B and the flat list [a1 (parent A), x (parent
        // a1), b1 (parent B)], the call for A takes a1 at index 0 and recurses to attach x under
        // a1. The call for B then takes b1. Items whose parent matches no node stay unattached.
        List<LcmsChapter> mTreeLcmsChapter = new ArrayList<LcmsChapter>();
        int levelIndex = 0;
        for (LcmsChapter items : mLcmsChapterResultTemp) {
            if (items.getParent().equals(item.getIdentifier())) {
                items.setmParent(item);
                items.setLevelIndex(levelIndex++);
                mTreeLcmsChapter.add(items);
            }
        }

        // Children leave the flat list before the recursion, so each item is attached at most once
        // and deeper calls scan fewer items.
        for (LcmsChapter items : mTreeLcmsChapter) {
            mLcmsChapterResultTemp.remove(items);
        }

        for (LcmsChapter items : mTreeLcmsChapter) {
            this.setTreeNode(mLcmsChapterResultTemp, items);
        }

        // Set even when no children were found, so leaf nodes receive an empty list.
        item.setLevelItems(mTreeLcmsChapter);
    }
}
