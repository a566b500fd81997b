// Stand-in for Realm's query (Realm's native core loads on no JVM host): all objects of a class.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> store;
    private final Class<E> clazz;

    RealmQuery(List<RealmObject> store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * A plain snapshot list here, not Realm's live results.
     */
    public List<E> findAll() {
        List<E> results = new ArrayList<>();
        for (RealmObject object : store) {
            if (clazz.isInstance(object)) {
                results.add(clazz.cast(object));
            }
        }
        return results;
    }
}
