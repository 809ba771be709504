package com.facebook.react.bridge;

/** Stand-in for React Native's Arguments: makes the values handed to JavaScript. */
public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }
}
