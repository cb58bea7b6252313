// Stand-in for Realm Java's io.realm.RealmObject, the base class of the stored models (see
// RealmStore for the in-memory store behind it).
package io.realm;

import java.io.Serializable;

/**
 * A model object. While the store holds it, it is managed: the store keeps this very instance, so
 * writes to its fields are what the store holds. Serializable, so that a backup copy can be written.
 */
public abstract class RealmObject implements RealmModel, Serializable {
    /** The store that holds this instance; null when it is unmanaged or deleted. */
    transient RealmStore store;

    /** Removes this managed object from its store; needs the store's write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        ((RealmObject) object).deleteFromRealm();
    }
}
