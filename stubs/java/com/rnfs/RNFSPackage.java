// Stand-in for react-native-fs (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.rnfs;

import com.facebook.react.shell.MainReactPackage;

public class RNFSPackage extends MainReactPackage {
}
