// Stand-in for react-native-idle-timer (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.marcshilling.idletimer;

import com.facebook.react.shell.MainReactPackage;

public class IdleTimerPackage extends MainReactPackage {
}
