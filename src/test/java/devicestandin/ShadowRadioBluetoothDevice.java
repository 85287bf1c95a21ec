// Stands in for the Bluetooth radio link under Robolectric: an RFCOMM socket to a device reaches the peer that listens at its MAC and service UUID.
package devicestandin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.shadow.api.Shadow.extract;

/** Robolectric's device, whose socket pipes are handed to the listening peer. */
@Implements(BluetoothDevice.class)
public class ShadowRadioBluetoothDevice extends ShadowBluetoothDevice {
    /** The far end of an RFCOMM channel: reads what the phone writes, writes what the phone reads. */
    public interface Peer {
        void accept(InputStream fromPhone, OutputStream toPhone, String mac) throws IOException;
    }

    private static final Map<String, Peer> listeners = new ConcurrentHashMap<>();

    @RealObject
    private BluetoothDevice realDevice;

    public static void listen(String mac, UUID service, Peer peer) {
        listeners.put(mac.toUpperCase() + "/" + service, peer);
    }

    public static void reset() {
        listeners.clear();
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
        ShadowBluetoothSocket pipes = extract(socket);
        Peer peer = listeners.get(realDevice.getAddress().toUpperCase() + "/" + uuid);
        if (peer == null) {
            pipes.setConnectException(new IOException("no service " + uuid + " at " + realDevice.getAddress()));
        } else {
            peer.accept(pipes.getOutputStreamSink(), pipes.getInputStreamFeeder(), realDevice.getAddress());
        }
        return socket;
    }
}
