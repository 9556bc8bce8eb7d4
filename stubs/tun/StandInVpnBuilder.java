// Stand-in for the tun device behind VpnService.Builder, which Robolectric does not have: a
// Robolectric shadow of the Builder (activate it with @Config(shadows = StandInVpnBuilder.class)).
// establish() returns one end of a connected pair of loopback UDP sockets, so every read gives one
// IPv4 packet and every write sends one; peer() is the other end, where a test writes packets in
// and reads the replies.
package tun;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class StandInVpnBuilder {
    private static volatile DatagramChannel peer;

    @RealObject
    private VpnService.Builder builder;

    /** The test's end of the interface most recently established. */
    public static DatagramChannel peer() {
        return peer;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        DatagramChannel device = DatagramChannel.open().bind(new InetSocketAddress(loopback, 0));
        DatagramChannel other = DatagramChannel.open().bind(new InetSocketAddress(loopback, 0));
        device.connect(other.getLocalAddress());
        other.connect(device.getLocalAddress());
        peer = other;
        FileDescriptor descriptor;
        try {
            Method getFd = device.getClass().getMethod("getFD");
            getFd.setAccessible(true);
            descriptor = (FileDescriptor) getFd.invoke(device);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        return new ParcelFileDescriptor(descriptor) {
            @Override
            public void close() throws IOException {
                // A closed tun device wakes its reader; one byte does that here.
                other.write(ByteBuffer.wrap(new byte[1]));
                device.close();
                other.close();
            }
        };
    }
}
