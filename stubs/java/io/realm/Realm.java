// In-memory stand-in for Realm (its native core loads on no JVM host, see README): keeps the
// objects of each named configuration for as long as the process lives.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, List<RealmObject>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Unlike Realm's init, this sets no default configuration, so getDefaultInstance throws until
     * one is set.
     */
    public static void init(Context context) {
        // nothing to load: the objects live in memory
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default RealmConfiguration was found");
        }
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(stores.computeIfAbsent(configuration.getRealmFileName(), name -> new ArrayList<>()), clazz);
    }

    public void close() {
        // nothing to release: the objects stay in memory for the next instance
    }

    /**
     * Returns the stored objects themselves, not detached copies as Realm does.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(object);
        }
        return copies;
    }
}
