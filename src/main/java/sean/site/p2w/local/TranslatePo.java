/*
 * Realm-stored record of one translation: its time, both languages, the query and the result.
 */
package sean.site.p2w.local;

import io.realm.RealmObject;

/**
 * 翻译记录
 */
public class TranslatePo extends RealmObject {
    private long time;
    private String from;
    private String to;
    private String query;
    private String translation;
}
