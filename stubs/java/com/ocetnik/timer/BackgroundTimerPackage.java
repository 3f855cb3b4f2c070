// Stand-in for react-native-background-timer (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.ocetnik.timer;

import com.facebook.react.shell.MainReactPackage;

public class BackgroundTimerPackage extends MainReactPackage {
}
