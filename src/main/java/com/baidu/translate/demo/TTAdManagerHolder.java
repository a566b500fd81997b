/*
 * Guards the ad SDK behind a static flag: init starts it once per process, and get hands out its
 * ad manager but throws a RuntimeException if init has not run yet.
 */
package com.baidu.translate.demo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 广告SDK初始化, once per process.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please call TTAdManagerHolder.init first");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context);
            sInit = true;
        }
    }
}
