package standins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a network receipt printer, a TCP listener on loopback: it answers each status query
 * (DLE EOT n) with its status byte (0 ready; 1 offline, 2 out of paper, 4 cover open, 8 error) and
 * keeps everything else it is sent, as what it printed.
 */
public class NetworkPrinter {
    private final ServerSocket server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private volatile int status;

    public NetworkPrinter() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::accept);
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPrinted() {
        synchronized (printed) {
            return printed.toString(StandardCharsets.US_ASCII);
        }
    }

    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket));
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            for (int b; (b = in.read()) >= 0; ) {
                int command = -1;
                int n = -1;
                if (b == 0x10) {
                    command = in.read();
                    n = in.read();
                    // n is ignored, so every query gets the same byte; an ESC/POS printer answers
                    // each n from 1 to 4 with a different status byte.
                    if (command == 0x04) {
                        s.getOutputStream().write(status);
                        continue;
                    }
                }
                synchronized (printed) {
                    for (int kept : new int[]{b, command, n}) {
                        if (kept >= 0) {
                            printed.write(kept);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // the connection closed
        }
    }
}
