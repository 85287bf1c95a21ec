/*
 * Holds one slide page's hyperlink data and toggles each link open or closed. All drawing, opening
 * and closing is delegated to a HyperlinkController supplied by the caller. The openAble flag on
 * each coordinate entry records the current state. Set both the info and the controller before
 * drawing or toggling.
 */
package com.nd.pptshell.common.util;

import android.view.View;

import com.nd.pptshell.common.bean.HyperlinkCoordinateInfo;
import com.nd.pptshell.common.bean.PPTPageHyperlinkInfo;

import java.util.List;

public class HyperlinkOpenUtil {

    /**
     * Starts as an empty info object, but the setter does not check its argument. With null info,
     * toggling throws and drawing skips the draw step.
     */
    private PPTPageHyperlinkInfo hyperlinkInfo = new PPTPageHyperlinkInfo();
    private HyperlinkController hyperlinkController;

    private List<View> controllerView;

    public HyperlinkOpenUtil() {

    }

    public void setHyperlinkInfo(PPTPageHyperlinkInfo hyperlinkInfo) {
        this.hyperlinkInfo = hyperlinkInfo;
    }

    public void setHyperlinkController(HyperlinkController hyperlinkController) {
        this.hyperlinkController = hyperlinkController;
    }

    /**
     * The flag is flipped after the controller call, so a closed link opens with the given button
     * view and an open link closes. The index must not be negative; an index at or past the list
     * size does nothing.
     */
    public void toggleControllHyperlinkPlay(int index, View view) {
        checkParams();
        if (hyperlinkInfo.coordinateList.size() > index) {
            HyperlinkCoordinateInfo position = hyperlinkInfo.coordinateList.get(index);
            if (position.openAble) {
                closeHyperlink(index);
                position.openAble = false;
            } else {
                openHyperlink(index, view);
                position.openAble = true;
            }
        }
    }

    /**
     * The previous buttons are cleared before new ones are drawn. This path calls the controller
     * without checkParams, so the controller must already be set.
     */
    public void drawHyperLinkController() {
        cleanHyperlinkController();
        if (hyperlinkInfo != null) {
            controllerView = hyperlinkController.drawHyperLinkControllerBtn(hyperlinkInfo);
        }
    }

    public void cleanHyperlinkController() {
        hyperlinkController.removeAllControllerBtn();
    }

    public List<View> getControllerView() {
        return controllerView;
    }

    public PPTPageHyperlinkInfo getPPTPageHyperlinkInfo() {
        return hyperlinkInfo;
    }

    private void checkParams() {
        if (hyperlinkInfo == null) {
            throw new NullPointerException("超链接信息为空");
        } else if (hyperlinkController == null) {
            throw new NullPointerException("超链接控制器为空");
        }
    }

    private void openHyperlink(int index, View btn) {
        hyperlinkController.openHyperlink(index, btn);
    }

    private void closeHyperlink(int index) {
        hyperlinkController.closeHyperlink(index);
    }

    public interface HyperlinkController {
        List<View> drawHyperLinkControllerBtn(PPTPageHyperlinkInfo info);

        void removeAllControllerBtn();

        void openHyperlink(int index, View btn);

        void closeHyperlink(int index);
    }

}
