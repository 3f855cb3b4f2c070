// Stand-in for react-native-picker (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.beefe.picker;

import com.facebook.react.shell.MainReactPackage;

public class PickerViewPackage extends MainReactPackage {
}
