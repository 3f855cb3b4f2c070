// Stand-in for React Native's BaseJavaModule (no JavaScript engine on the JVM).
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    public Map<String, Object> getConstants() {
        return null;
    }
}
