// Stand-in for React Native's Arguments (no JavaScript engine on the JVM).
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
