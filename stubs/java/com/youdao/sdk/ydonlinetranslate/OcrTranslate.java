// Stand-in for the OCR-translation SDK: lookup posts the picture to the stand-in server
// (stubs/server, address from the system property p2w.ocr.url) off the UI thread and hands
// its regions, or the error, to the listener.
package com.youdao.sdk.ydonlinetranslate;

import com.google.gson.Gson;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class OcrTranslate {
    private final OcrTranslateParameters parameters;

    private OcrTranslate(OcrTranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static OcrTranslate getInstance(OcrTranslateParameters parameters) {
        return new OcrTranslate(parameters);
    }

    public void lookup(String base64, String requestId, OcrTranslateListener listener) {
        new Thread(() -> {
            OCRTranslateResult result;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(
                        System.getProperty("p2w.ocr.url", "http://127.0.0.1:8765/ocr")).openConnection();
                conn.setConnectTimeout(parameters.timeout);
                conn.setReadTimeout(parameters.timeout);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String body = "q=" + URLEncoder.encode(base64, "UTF-8")
                        + "&from=" + parameters.from.getCode() + "&to=" + parameters.to.getCode();
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream json = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        json.write(buffer, 0, n);
                    }
                }
                result = new Gson().fromJson(json.toString("UTF-8"), OCRTranslateResult.class);
            } catch (Exception e) {
                listener.onError(TranslateErrorCode.HTTP_REQUEST_ERROR, requestId);
                return;
            }
            if ("0".equals(result.errorCode)) {
                listener.onResult(result, result.errorCode, requestId);
            } else {
                listener.onError(TranslateErrorCode.SERVER_ERROR, requestId);
            }
        }).start();
    }
}
