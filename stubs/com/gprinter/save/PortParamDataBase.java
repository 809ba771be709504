package com.gprinter.save;

import android.content.Context;

import com.gprinter.io.PortParameters;

/** Replacement for the Gprinter SDK's store of port parameters; nothing stores any here. */
public class PortParamDataBase {
    public PortParamDataBase(Context context) {
    }

    public PortParameters queryPortParamDataBase(String printerId) {
        return new PortParameters();
    }
}
