// Stand-in for the OCR-translation SDK's result, filled from the stand-in server's JSON.
package com.youdao.sdk.ydonlinetranslate;

import java.util.List;

public class OCRTranslateResult {
    String errorCode;
    private List<Region> regions;

    public List<Region> getRegions() {
        return regions;
    }
}
