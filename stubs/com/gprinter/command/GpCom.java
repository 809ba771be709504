package com.gprinter.command;

/** Replacement for the Gprinter SDK's result codes, those GpPrintService answers. */
public class GpCom {
    public enum ERROR_CODE {
        SUCCESS, FAILED, DEVICE_ALREADY_OPEN
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case DEVICE_ALREADY_OPEN:
                return "device already open";
            default:
                return "failed";
        }
    }
}
