package com.gprinter.io;

/** Replacement for the Gprinter SDK's port parameters of one printer slot. */
public class PortParameters {
    private String ipAddr = "";
    private String usbDeviceName = "";
    private String bluetoothAddr = "";
    private int portType;
    private int portNumber;
    private boolean portOpenState;

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getUsbDeviceName() {
        return usbDeviceName;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setPortOpenState(boolean portOpenState) {
        this.portOpenState = portOpenState;
    }
}
