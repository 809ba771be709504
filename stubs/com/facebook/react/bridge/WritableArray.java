package com.facebook.react.bridge;

import java.util.ArrayList;

/** Stand-in for React Native's WritableArray: a JS array. */
public class WritableArray extends ArrayList<Object> {
    public void pushBoolean(boolean value) {
        add(value);
    }
}
