/*
 * Toggles screen projection on and off through a shared ScreenSync, using the global
 * ConstantUtils.isPutScreenModel flag as the record of whether projection is active. execute()
 * reads that flag to choose between open() and close(). open() sets the flag and starts the
 * connection to the PC. close() clears it and stops the sync only if it was set, and destroy()
 * closes before unregistering the sync.
 */
package com.nd.pptshell.tools.screenprojection.command;

import android.content.Context;

import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.tools.screenprojection.ScreenSync;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * ScreenSyncCommand
 *
 */
public class ScreenSyncCommand extends BaseCommand {
    private static final String Tag = "ScreenSyncCommand";

    private Context context;

    private ScreenSync mScreenSync;

    public ScreenSyncCommand(Context context, ScreenSync mScreenSync) {
        // Both base-command arguments are null; everything this command does goes through
        // mScreenSync.
        super(null, null);
        this.context = context;
        this.mScreenSync = mScreenSync;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        // When projection is already on, execute() turns it off, so repeated calls alternate
        // between the two.
        if (!ConstantUtils.isPutScreenModel) {
            this.open();
        } else {
            this.close();
        }
    }

    @Override
    public void open() {
        Log.i(Tag, "ScreenSync open() 开始投屏");
        ConstantUtils.isPutScreenModel = true;
        mScreenSync.setScreencastMode(false);
        mScreenSync.startConnPC();
    }

    @Override
    public void close() {
        Log.i(Tag, "ScreenSync close() 退出投屏");
        // The guard means a second close(), or the one from destroy() after projection already
        // ended, does not stop the sync again.
        if (ConstantUtils.isPutScreenModel) {
            ConstantUtils.isPutScreenModel = false;
            mScreenSync.stop();
        }

    }

    public void changeScreenOrientation() {
        mScreenSync.changeScreenOrientation();
    }

    @Override
    public void create() {
        super.create();
    }


    @Override
    public void destroy() {
        super.destroy();
        // close() runs before unRegister(), so a still-active projection is stopped through the
        // sync before it is unregistered.
        close();
        mScreenSync.unRegister();
    }
}
