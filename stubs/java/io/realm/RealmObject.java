// Stand-in for Realm's model base class (Realm's native core loads on no JVM host).
package io.realm;

public abstract class RealmObject {
}
