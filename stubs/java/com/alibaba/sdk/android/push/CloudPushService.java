// Stand-in for Aliyun push's CloudPushService (a remote service, not reachable here).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);
}
