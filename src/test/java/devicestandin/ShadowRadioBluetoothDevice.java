// Stands in for the Bluetooth radio link under Robolectric: an RFCOMM socket to a device reaches the radio that serves
// its MAC and service UUID (the PC stand-in's, PcStandIn.startRadio), over loopback at port -Dbluetooth.radioPort (30007).
package devicestandin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.robolectric.shadow.api.Shadow.extract;

/** Robolectric's device, whose socket pipes are carried to the radio that answers for its MAC and service. */
@Implements(BluetoothDevice.class)
public class ShadowRadioBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice realDevice;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class); // one socket per connection
        ShadowBluetoothSocket pipes = extract(socket);
        if (!overTheAir(pipes, uuid)) { // refused: connect() fails at once
            pipes.setConnectException(new IOException("no service " + uuid + " at " + realDevice.getAddress()));
            socket.close();
        }
        return socket;
    }

    /** Asks the radio at the loopback port for the MAC and service ("MAC UUID\n", answered 1); on 1 the channel runs there. */
    private boolean overTheAir(ShadowBluetoothSocket pipes, UUID uuid) {
        try {
            Socket air = new Socket("127.0.0.1", Integer.getInteger("bluetooth.radioPort", 30007));
            air.getOutputStream().write((realDevice.getAddress() + " " + uuid + "\n").getBytes(StandardCharsets.UTF_8));
            if (air.getInputStream().read() != 1) {
                air.close();
                return false;
            }
            pcstandin.CloudGate.relay(pipes.getOutputStreamSink(), air.getOutputStream(), air, air.getOutputStream());
            pcstandin.CloudGate.relay(air.getInputStream(), pipes.getInputStreamFeeder(), air, pipes.getInputStreamFeeder());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
