// Stand-in for the OCR-translation SDK's region: one paragraph of the picture and its translation.
package com.youdao.sdk.ydonlinetranslate;

public class Region {
    private String context;
    private String tranContent;

    public String getContext() {
        return context;
    }

    public String getTranContent() {
        return tranContent;
    }
}
