/*
 * Turns a spotlight overlay on and off over the slide image. It is driven by the menu, by the
 * overlay's own close callback and by remote SpotlightRemoteEvent orders, with open and close
 * going through openOrCloseSpotlight. The on/off state lives in the shared static
 * ConstantUtils.SPOTLIGHT_STATUS. Opening posts CloseMutexToolsForQTEvent so other tools shut, and
 * this command closes when another tool posts that event. Because the slide view may not be
 * measured yet, opening can defer the highlight to a one-shot layout listener held in
 * pendingLayoutListener, which closing cancels.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.pptshell.R;
import com.nd.pptshell.event.CloseMutexToolsForQTEvent;
import com.nd.pptshell.event.SpotlightRemoteEvent;
import com.nd.pptshell.event.UpdateQTBtnStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.HackImageView;
import com.nd.pptshell.widget.SpotLightView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickTransferSpotlightCommand extends BaseCommand implements SpotLightView2.onCloseListener
{
    private SpotLightView2 hlView;

    /**
     * Non-null only while a deferred highlight waits for playView_land to get a size; the listener
     * also compares against it to tell whether it is still current.
     */
    private ViewTreeObserver.OnGlobalLayoutListener pendingLayoutListener;

    public QuickTransferSpotlightCommand(Activity activity, View container)
    {
        super(activity, container);
        initSpotLightView();
    }

    private void initSpotLightView()
    {
        // Built once per command and attached to container_spotlight, so every later open, close
        // and remote update acts on this one instance.
        hlView = new SpotLightView2(activity);
        View container_ppt_land = fragmentHostView.findViewById(R.id.container_spotlight);
        hlView.setParentLayout(container_ppt_land);
        hlView.setOnCloseListener(this);
    }

    @Override
    public void execute()
    {
        openOrCloseSpotlight(!ConstantUtils.SPOTLIGHT_STATUS);
    }

    private void openOrCloseSpotlight(boolean openOrclose)
    {
        // Requests that match the current flag are ignored; a remote SPOTLIGHT_OPEN while already
        // open, for example, repeats no toast or event.
        if (ConstantUtils.SPOTLIGHT_STATUS != openOrclose)
        {
            if (openOrclose)
            {
                onStartSpotlight();
            }
            else
            {
                onCloseSpotlight();
            }
        }
    }

    private void onStartSpotlight()
    {
        if (!ConstantUtils.SPOTLIGHT_STATUS)
        {
            // Posted before the flag changes; this command receives it too, but skips it because
            // it carries Command.SPOTLIGHT.
            EventBus.getDefault().post(new CloseMutexToolsForQTEvent(Command.SPOTLIGHT));
            ConstantUtils.SPOTLIGHT_STATUS = true;
            openSpotlight();

            final HackImageView playView_land = (HackImageView)fragmentHostView.findViewById(R.id.playView_land);
            // A measured view is highlighted at once; zero width or height means layout has not
            // happened yet.
            if (playView_land.getWidth() > 0 && playView_land.getHeight() > 0)
            {
                hlView.displayHighlightRegion(playView_land);
            }
            else
            {
                pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    // 实现OnGlobalLayoutListener接口
                    @Override
                    public void onGlobalLayout()
                    {
                        // Layout passes with no size are skipped while the listener stays
                        // registered, so the first pass with a real size does the work.
                        if (playView_land.getHeight() == 0 || playView_land.getWidth() == 0)
                            return;
                        // 该回调执行多次，当view的可视状态(VISIBILITY)发生改变时，该事件就会触发。
                        playView_land.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除GlobalListener监听
                        // A close, or a newer open that replaced the field, makes this listener
                        // stale; opening and then closing before layout leaves the field null, so
                        // it returns without drawing.
                        if (pendingLayoutListener != this || !ConstantUtils.SPOTLIGHT_STATUS)
                            return;
                        pendingLayoutListener = null;
                        hlView.displayHighlightRegion(playView_land); // 显示view的高亮区域
                    }
                };
                playView_land.getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener);
            }

        }

    }

    private void onCloseSpotlight()
    {
        if (ConstantUtils.SPOTLIGHT_STATUS)
        {
            ConstantUtils.SPOTLIGHT_STATUS = false;
            // Removes a still-waiting listener so that it cannot draw a highlight after the
            // spotlight is off.
            if (pendingLayoutListener != null)
            {
                fragmentHostView.findViewById(R.id.playView_land).getViewTreeObserver().removeOnGlobalLayoutListener(pendingLayoutListener);
                pendingLayoutListener = null;
            }
            closeSpotlight();
            if (hlView != null)
            {
                hlView.closeHighlightRegion();
            }
        }
    }

    private void openSpotlight()
    {
        ToastHelper.showShortToast(activity, R.string.toast_already_open_spotlight);
    }

    private void closeSpotlight()
    {
        // Posts the spotlight menu id with false, marking that entry as off; only the close path
        // sends this event.
        int menuId = MenuOrder.MENU_SPOTLIGHT.getValue();
        EventBus.getDefault().post(new UpdateQTBtnStateEvent(menuId, false));
        ToastHelper.showLongToast(activity, activity.getString(R.string.toast_already_close_spotlight));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsForQTEvent event)
    {
        if (event.command != Command.SPOTLIGHT)
        {
            openOrCloseSpotlight(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpotlightRemoteEvent event)
    {
        // Open and close go through the guarded toggle, while the other orders act on the overlay
        // directly, even when the spotlight is off.
        switch (event.order)
        {
            case SPOTLIGHT_OPEN:
                openOrCloseSpotlight(true);
                break;
            case SPOTLIGHT_CLOSE:
                openOrCloseSpotlight(false);
                break;
            case SPOTLIGHT_OPEN_LIGHT:
                hlView.lightOpen();
                break;
            case SPOTLIGHT_CLOSE_LIGHT:
                hlView.lightClose();
                break;
            case SPOTLIGHT_SWITCH:
                hlView.updateType(event.type);
                break;
            case SPOTLIGHT_CHANGE:
                // For a circle only the radius changes; otherwise x and y are passed as width and
                // height.
                if (event.circle)
                {
                    hlView.updateRadius(event.radius);
                }
                else
                {
                    hlView.updateWH(event.x, event.y);
                }
                break;
            case SPOTLIGHT_MOVE:
                hlView.updateCenterPoint(event.x, event.y);
                break;
            default:
                break;
        }
    }

    @Override
    public void create()
    {
        super.create();
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSpotLightClose()
    {
        // The overlay's own close takes the same guarded path, so the flag, any pending listener
        // and the menu state are reset as for any other close.
        openOrCloseSpotlight(false);
    }
}
