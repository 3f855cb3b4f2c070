// Stand-in for react-native-linear-gradient (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.BV.LinearGradient;

import com.facebook.react.shell.MainReactPackage;

public class LinearGradientPackage extends MainReactPackage {
}
