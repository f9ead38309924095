// Stand-in for one NAS device on the LAN (test and try-out use only, not part of the program).
// It speaks the program's 80-byte UDP frame on port 14675: it answers each discovery request
// by broadcast with its own state, and takes the address of a set-IP request meant for it.
// Run inside its own network namespace (stubs/lan does that):
//   java stubs/NasDevice.java IP DEVICE NAME GROUP MODULE HTTPS_PORT WEBDAV_PORT FTP_PORT MANAGE_PORT
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class NasDevice {
    static final int PORT = 14675;
    static String ip, device, name, group, module;
    static int https, webdav, ftp, manage;

    public static void main(String[] args) throws Exception {
        ip = args[0];
        device = args[1];
        name = args[2];
        group = args[3];
        module = args[4];
        https = Integer.parseInt(args[5]);
        webdav = Integer.parseInt(args[6]);
        ftp = Integer.parseInt(args[7]);
        manage = Integer.parseInt(args[8]);
        DatagramSocket socket = new DatagramSocket(PORT);
        socket.setBroadcast(true);
        System.out.println("NAS " + name + " listening on " + ip + ":" + PORT);
        byte[] in = new byte[80];
        while (true) {
            DatagramPacket packet = new DatagramPacket(in, in.length);
            socket.receive(packet);
            if (in[0] != 1)
                continue;
            if (in[2] == 0) {
                byte[] out = answer();
                socket.send(new DatagramPacket(out, out.length, InetAddress.getByName("255.255.255.255"), PORT));
            } else if (in[2] == 2 && text(in, 8).equals(name) && text(in, 24).equals(group)) {
                String newIp = (in[4] & 255) + "." + (in[5] & 255) + "." + (in[6] & 255) + "." + (in[7] & 255);
                if (!newIp.equals(ip)) {
                    run("ip", "addr", "add", newIp + "/24", "dev", device);
                    run("ip", "addr", "del", ip + "/24", "dev", device);
                    System.out.println("NAS " + name + " moved from " + ip + " to " + newIp);
                    ip = newIp;
                }
            }
        }
    }

    /** The reply to a discovery request, built from the device's current state. */
    static byte[] answer() throws Exception {
        byte[] out = new byte[80];
        out[0] = 1;
        out[2] = 1;
        System.arraycopy(InetAddress.getByName(ip).getAddress(), 0, out, 4, 4);
        put(out, 8, name, 16);
        put(out, 24, group, 16);
        put(out, 56, module, 8);
        if (module.equals("1185")) {
            out[64] = (byte) (ftp >> 8);
            out[65] = (byte) ftp;
        }
        int[] ports = {https, webdav, ftp, manage};
        for (int i = 0; i < ports.length; i++) {
            out[72 + 2 * i] = (byte) ports[i];
            out[73 + 2 * i] = (byte) (ports[i] >> 8);
        }
        return out;
    }

    static void put(byte[] out, int at, String value, int length) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, out, at, Math.min(bytes.length, length));
    }

    /** The text of a 16-byte field, up to its first zero byte. */
    static String text(byte[] in, int at) {
        int end = at;
        while (end < at + 16 && in[end] != 0)
            end++;
        return new String(in, at, end - at, StandardCharsets.UTF_8);
    }

    static void run(String... command) throws Exception {
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
