package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the Gprinter SDK's print service: drives network printers (port type 3) over TCP
 * with ESC/POS and broadcasts their connect states and status bytes. Other port types fail.
 */
public class GpPrintService extends Service {
    private static final int TYPE_NETWORK = 3;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_INVALID_PRINTER = 4;
    private static final int STATE_VALID_PRINTER = 5;
    private static final int STATUS_TIMEOUT = 16;
    /** DLE EOT 1: the printer answers its status byte. */
    private static final byte[] STATUS_QUERY = {0x10, 0x04, 0x01};

    private final Map<Integer, Socket> mSockets = new HashMap<>();

    private final GpService.Stub mBinder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String address, int port) {
            if (portType != TYPE_NETWORK) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            if (mSockets.containsKey(printerId)) {
                return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
            }
            sendConnectStatus(printerId, STATE_CONNECTING);
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, port), 3000);
            } catch (IOException e) {
                sendConnectStatus(printerId, STATE_NONE);
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            mSockets.put(printerId, socket);
            sendConnectStatus(printerId, STATE_CONNECTED);
            int status = readStatus(printerId, 1000);
            if (mSockets.containsKey(printerId)) {
                sendConnectStatus(printerId, status == STATUS_TIMEOUT ? STATE_INVALID_PRINTER : STATE_VALID_PRINTER);
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return mSockets.containsKey(printerId) ? STATE_CONNECTED : STATE_NONE;
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeout, int requestCode) {
            if (!mSockets.containsKey(printerId)) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            sendBroadcast(new Intent("device.real.status")
                    .putExtra("action.printer.id", printerId)
                    .putExtra("action.printer.request_code", requestCode)
                    .putExtra("action.printer.real.status", readStatus(printerId, timeout)));
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public int printeTestPage(int printerId) {
            Socket socket = mSockets.get(printerId);
            if (socket == null) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            String page = "Test page\nPrinter " + printerId + "\n" + socket.getRemoteSocketAddress() + "\n\n\n";
            try {
                socket.getOutputStream().write(new byte[]{0x1b, 0x40});
                socket.getOutputStream().write(page.getBytes(StandardCharsets.US_ASCII));
                socket.getOutputStream().write(new byte[]{0x1d, 0x56, 0x00});
                return GpCom.ERROR_CODE.SUCCESS.ordinal();
            } catch (IOException e) {
                close(printerId);
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
        }
    };

    /** The printer's status byte, or 16 when it does not answer in time; a lost connection is closed. */
    private int readStatus(int printerId, int timeout) {
        Socket socket = mSockets.get(printerId);
        try {
            socket.getOutputStream().write(STATUS_QUERY);
            socket.setSoTimeout(timeout);
            InputStream in = socket.getInputStream();
            int status = in.read();
            if (status >= 0) {
                return status;
            }
            close(printerId);
        } catch (SocketTimeoutException e) {
            return STATUS_TIMEOUT;
        } catch (IOException e) {
            close(printerId);
        }
        return STATUS_TIMEOUT;
    }

    private void close(int printerId) {
        try {
            mSockets.remove(printerId).close();
        } catch (IOException ignored) {
        }
        sendConnectStatus(printerId, STATE_NONE);
    }

    private void sendConnectStatus(int printerId, int state) {
        sendBroadcast(new Intent("action.connect.status").putExtra("connect.status", state).putExtra("printer.id", printerId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
