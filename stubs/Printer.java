import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Stand-in for the network receipt printer (a device): a TCP listener that takes the ESC/POS
 * stream the app sends and writes its text to standard output. Commands are left out; a cut
 * prints a line of scissors, a QR code prints its data.
 *
 * Run: java stubs/Printer.java 9100
 */
public class Printer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("Printer listening on port " + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    System.out.print(toText(in.readAllBytes()));
                    System.out.flush();
                }
            }
        }
    }

    static String toText(byte[] data) {
        Charset charset = Charset.forName("ISO-8859-15");
        StringBuilder text = new StringBuilder();
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xff;
            if (b != 0x1B && b != 0x1D) {
                plain.write(b);
                i++;
                continue;
            }
            text.append(plain.toString(charset));
            plain.reset();
            int command = i + 1 < data.length ? data[i + 1] : 0;
            if (b == 0x1B) {
                i += command == '@' ? 2 : 3;                       // ESC @ | ESC t/a/E n
            } else if (command == '!') {
                i += 3;                                             // GS ! n
            } else if (command == 'V') {
                text.append("\n- - - - - - - - - - 8< - - - - - - - - - -\n");
                i += (data[i + 2] & 0xff) >= 65 ? 4 : 3;             // GS V m [n]
            } else if (command == '(') {
                int length = (data[i + 3] & 0xff) + 256 * (data[i + 4] & 0xff);
                if (data[i + 6] == 0x50) {                          // GS ( k ... 1 P 0 data: store QR data
                    text.append("[QR ").append(new String(data, i + 8, length - 3, charset)).append("]\n");
                }
                i += 5 + length;
            } else {
                i += 2;
            }
        }
        return text.append(plain.toString(charset)).toString();
    }
}
