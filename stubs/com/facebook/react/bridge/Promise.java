package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise, made by whoever plays the JavaScript part: it prints the
 * answer JavaScript receives and keeps it.
 */
public class Promise {
    private Object mResult;

    public void resolve(Object value) {
        System.out.println("JS promise resolved: " + value);
        mResult = value;
    }

    public void reject(String code, String message) {
        System.out.println("JS promise rejected: " + code + " " + message);
        mResult = code + " " + message;
    }

    public Object getResult() {
        return mResult;
    }
}
