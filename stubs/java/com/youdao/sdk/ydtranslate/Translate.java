// Stand-in for the translation SDK's result: the query, its languages and its translations.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public class Translate {
    private String from;
    private String to;
    private String query;
    private List<String> translations;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<String> getTranslations() {
        return translations;
    }

    public void setTranslations(List<String> translations) {
        this.translations = translations;
    }
}
