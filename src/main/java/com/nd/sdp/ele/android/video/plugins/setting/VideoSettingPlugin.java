/*
 * A video player plugin that hooks the settings button in its view to a click handler. A click
 * asks the plugin manager for the plugin registered as "@+id/video_setting_panel" and shows it
 * when one is found.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;

public class VideoSettingPlugin extends VideoPlugin implements View.OnClickListener {

	private ImageButton mBtnSetting;

	public VideoSettingPlugin(PluginContext context, PluginEntry pluginEntry) {
		super(context, pluginEntry);
	}

	@Override
	public void onCreated() {
		super.onCreated();
		mBtnSetting = (ImageButton) findViewById(R.id.btn_setting);
		mBtnSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// Any exception from the lookup or from show() is caught and printed, so a click never
			// throws back into the view's click dispatch.
			Plugin settingPanel = getPluginContext().getPluginManager().getPlugin("@+id/video_setting_panel");
			if (settingPanel != null) {
				settingPanel.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
