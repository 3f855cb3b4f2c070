// Stand-in for React Native's ReactApplication (no JavaScript engine on the JVM).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
