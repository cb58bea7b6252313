// Stand-in for Realm Java's io.realm.Realm: Realm's AAR holds only Android native libraries, which
// can't run on this JVM. A small object store kept in memory per process (RealmStore), with the
// members the app calls.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private Realm(RealmStore store, RealmConfiguration configuration) {
        super(store, configuration);
    }

    /**
     * Sets the default configuration: default.realm in the app's files directory. A process starts
     * with an empty store, so the stores of an earlier start (a test before) are dropped.
     */
    public static synchronized void init(Context context) {
        RealmStore.reset();
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** This thread's handle on the store at the configuration's path; a file there is read in. */
    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getPath());
        if (realm != null && realm.store.isCurrent()) {
            realm.store.readIfNewer();
            realm.openCount++;
            return realm;
        }
        realm = new Realm(RealmStore.open(configuration.getPath()), configuration);
        open.put(configuration.getPath(), realm);
        return realm;
    }

    static void release(BaseRealm realm) {
        OPEN.get().remove(realm.configuration.getPath(), realm);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Runs the block in a write transaction: committed when it returns, cancelled when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    /** A new managed object with the given primary key. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return store.create(clazz, primaryKeyValue);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store.put(object, false));
        }
        return managed;
    }

    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        store.put(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValid();
        for (RealmModel object : objects) {
            store.put(object, true);
        }
    }

    /** Unmanaged copies: changing them changes nothing stored. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(RealmStore.detachedCopy(object));
        }
        return copies;
    }
}
