// Stand-in for the translation SDK's error codes: the request failed, or the service answered an error.
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode {
    HTTP_REQUEST_ERROR,
    SERVER_ERROR
}
