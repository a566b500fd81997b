// Stand-in for the ad SDK's load types (ads are not rebuilt here).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
