// Stand-in for the screencast SDK's AIDL interface IScreencastNotify (com.nd.screen.sdk), in-process binder only.
package com.nd.screen.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScreencastNotify extends IInterface {
    void onScreencastStart(int type, int bitrate, int fps, int isLive) throws RemoteException;

    void onScreencastQos(int delay, int bitrate, boolean isLowQuality) throws RemoteException;

    void onScreencastStop() throws RemoteException;

    abstract class Stub extends Binder implements IScreencastNotify {
        private static final String DESCRIPTOR = "com.nd.screen.sdk.IScreencastNotify";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScreencastNotify asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IScreencastNotify) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
