// Stands in for the phone's Wi-Fi under Robolectric: the phone is on the network -Dphone.wifi names (default "Home");
// when the app adds a network and enables it to connect, the phone leaves its network and joins that one as Android
// does: the network-state and connectivity broadcasts on the way, then connection info with its SSID and Wi-Fi active.
// It joins only a network in range with its password (-Dphone.wifiInRange); else it fails and stays off
// Wi-Fi (enabling one network turns the others off).
package devicestandin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowJoiningWifiManager extends ShadowWifiManager {
    /** Networks in range besides the phone's own, "NAME:PASSWORD,...": by default the PC stand-in's hotspot. */
    public static final String IN_RANGE = "phone.wifiInRange";
    private static String own;

    /** The phone on the named Wi-Fi network, as it is when the app starts. */
    public static void startOn(String name) {
        Context app = RuntimeEnvironment.getApplication();
        own = name;
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(name);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean done = super.enableNetwork(netId, attemptConnect);
        if (done && attemptConnect) { // the supplicant leaves the current network, associates, then gets an address
            String name = getWifiConfiguration(netId).SSID.replaceAll("^\"|\"$", "");
            String key = String.valueOf(getWifiConfiguration(netId).preSharedKey).replaceAll("^\"|\"$", "");
            boolean joins = name.equals(own) || ("," + System.getProperty(IN_RANGE, "PC-Hotspot:pass1234") + ",").contains("," + name + ":" + key + ",");
            Handler main = new Handler(Looper.getMainLooper());
            main.postDelayed(() -> change(null, NetworkInfo.State.DISCONNECTED), 100);
            main.postDelayed(() -> change(null, NetworkInfo.State.CONNECTING), 300);
            main.postDelayed(() -> change(joins ? name : null, joins ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED), 1500); // else the password is refused
        }
        return done;
    }

    private void change(String name, NetworkInfo.State state) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (name != null) shadowOf(info).setSSID(name);
        setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? wifi : null); // null drops every network entry
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi); // off Wi-Fi the phone still has its disconnected entry
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        if (state != NetworkInfo.State.CONNECTING) {
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, state == NetworkInfo.State.DISCONNECTED));
        }
    }
}
