// Stand-in for the screencast SDK's AIDL interface IScreencastCallback (com.nd.screen.sdk), in-process binder only.
package com.nd.screen.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScreencastCallback extends IInterface {
    void setScreencastMode(boolean hookstream) throws RemoteException;

    void setScreencastNotify(IScreencastNotify notify) throws RemoteException;

    void pauseScreencast() throws RemoteException;

    void resumeScreencast() throws RemoteException;

    void putScreencastData(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IScreencastCallback {
        private static final String DESCRIPTOR = "com.nd.screen.sdk.IScreencastCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScreencastCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IScreencastCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
