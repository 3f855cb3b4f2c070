// Stand-in for React Native's JavaOnlyMap (no JavaScript engine on the JVM): a WritableMap over a HashMap.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Unlike React Native's JavaOnlyMap, this one overrides neither equals nor hashCode, so two maps
 * with the same entries compare unequal.
 */
public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> mMap = new HashMap<>();

    @Override
    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    @Override
    public String getString(String key) {
        return (String) mMap.get(key);
    }

    @Override
    public double getDouble(String key) {
        return ((Number) mMap.get(key)).doubleValue();
    }

    @Override
    public int getInt(String key) {
        return ((Number) mMap.get(key)).intValue();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mMap);
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
