// Stand-in for the ad SDK's constants (ads are not rebuilt here).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
