package com.facebook.react.uimanager;

/** Stand-in for React Native's ViewManager, only as the type createViewManagers returns. */
public abstract class ViewManager {
}
