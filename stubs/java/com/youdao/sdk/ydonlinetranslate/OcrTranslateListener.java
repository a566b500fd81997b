// Stand-in for the OCR-translation SDK's listener.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public interface OcrTranslateListener {
    void onError(TranslateErrorCode errorCode, String requestId);

    void onResult(OCRTranslateResult result, String errorCode, String requestId);
}
