package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/** Replacement for the Gprinter SDK's print service interface; GpPrintService's binder does the work. */
public interface GpService {
    int openPort(int printerId, int portType, String address, int port) throws RemoteException;

    int getPrinterConnectStatus(int printerId) throws RemoteException;

    int queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException;

    int printeTestPage(int printerId) throws RemoteException;

    abstract class Stub extends Binder implements GpService {
        /** The service runs in the app's own process, so its binder is the interface itself. */
        public static GpService asInterface(IBinder binder) {
            return (GpService) binder;
        }
    }
}
