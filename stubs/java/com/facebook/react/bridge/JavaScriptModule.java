// Stand-in for React Native's JavaScriptModule marker (no JavaScript engine on the JVM).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
