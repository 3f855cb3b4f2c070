// Stand-in for react-native-device-info (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
