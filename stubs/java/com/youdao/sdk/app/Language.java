// Stand-in for the OCR-translation SDK's languages, with the codes the stand-in server takes.
package com.youdao.sdk.app;

/**
 * Only two codes here, unlike the SDK's full list.
 */
public enum Language {
    AUTO("auto"),
    ENGLISH("en");

    final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
