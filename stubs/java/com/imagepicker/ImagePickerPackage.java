// Stand-in for react-native-image-picker (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
