// Stand-in for React Native's WritableMap (no JavaScript engine on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
    void putString(String key, String value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    String getString(String key);

    double getDouble(String key);

    int getInt(String key);

    HashMap<String, Object> toHashMap();
}
