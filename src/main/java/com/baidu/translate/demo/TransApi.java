/*
 * Sends one text to a translation HTTP service as a GET request and returns the raw answer body.
 * The sign is the MD5 of app id, query, salt and key. The salt is the current time in
 * milliseconds, so every call signs differently.
 */
package com.baidu.translate.demo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 通用文本翻译API. The service address is the system property p2w.trans.url.
 */
public class TransApi {
    private static final String TRANS_API_HOST = "https://fanyi-api.baidu.com/api/trans/vip/translate";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";

    /**
     * Returns the JSON body of the answer, or null when the call fails.
     */
    public String getTransResult(String query, String from, String to) {
        try {
            String salt = String.valueOf(System.currentTimeMillis());
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((APP_ID + query + salt + SECURITY_KEY).getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as a positive number. %032x pads it with leading
            // zeros, so the sign is always 32 lowercase hex digits even when the top bytes are
            // zero.
            String sign = String.format("%032x", new BigInteger(1, md5));
            // The query is URL-encoded because it may hold any text. The system property lets a
            // test send the call to another address, as the failing-call test does.
            URL url = new URL(System.getProperty("p2w.trans.url", TRANS_API_HOST) + "?q=" + URLEncoder.encode(query, "UTF-8")
                    + "&from=" + from + "&to=" + to + "&appid=" + APP_ID + "&salt=" + salt + "&sign=" + sign);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
