// Stand-in for react-native-sound (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.zmxv.RNSound;

import com.facebook.react.shell.MainReactPackage;

public class RNSoundPackage extends MainReactPackage {
}
