// Stand-in for Realm Java's io.realm.BaseRealm (see RealmStore for the store behind it).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

/**
 * One thread's handle on a store. Realm.getInstance gives a thread the same handle again and counts
 * the opens; close() undoes one open, and the last close ends the handle (an open write transaction
 * is cancelled then).
 */
public abstract class BaseRealm implements Closeable {
    static Context applicationContext;

    final RealmStore store;
    final RealmConfiguration configuration;
    int openCount = 1;

    BaseRealm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public boolean isClosed() {
        return openCount <= 0;
    }

    @Override
    public void close() {
        if (openCount <= 0) {
            return;
        }
        openCount--;
        if (openCount == 0) {
            if (isInTransaction()) {
                store.cancel();
            }
            Realm.release(this);
        }
    }

    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        store.cancel();
    }

    /** Writes every object of this Realm to a new file, which Realm.getInstance can open again. */
    public void writeCopyTo(File destination) {
        checkIfValid();
        store.writeTo(destination);
    }
}
