// Stand-in for react-native-aliyun-oss (its native parts need the React Native engine, which cannot load on the JVM): a package holding no module.
package com.reactlibrary;

import com.facebook.react.shell.MainReactPackage;

public class RNAliyunOssPackage extends MainReactPackage {
}
