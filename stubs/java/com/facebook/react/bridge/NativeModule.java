// Stand-in for React Native's NativeModule (no JavaScript engine on the JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
