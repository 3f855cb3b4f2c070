// Stand-in for React Native's ViewManager (no JavaScript engine on the JVM): no view is managed.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
