package at.chaos.hungry_hungry_hippo.utility;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts about this device.
 */
public class NetworkUtility {
    public static final String TAG = NetworkUtility.class.getSimpleName();

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or the loopback
     * address when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            Logger.logException(e, "getIpAddress", TAG);
        }
        return "127.0.0.1";
    }
}
