// Stand-in for SoLoader (its init fails on the JVM, and no native library is needed here): loads nothing.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
