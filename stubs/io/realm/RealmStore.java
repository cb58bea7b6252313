// Part of the stand-in for Realm Java (io.realm): the object store itself, kept in memory per
// process. Not a Realm class; Realm, RealmQuery and RealmResults reach it.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

/**
 * The objects of one Realm path, per class, in the order they were added. A managed object is the
 * stored instance itself. Writes need the write transaction, which one thread holds at a time;
 * cancelling it restores which objects are stored (not the fields written meanwhile). A file at the
 * path (a copy written by writeCopyTo, put there by a restore) is read in, in place of the objects,
 * when a Realm of the path is got and the file changed since the store last read it.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Field>> KEYS = new ConcurrentHashMap<>();

    private final String path;
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private Map<Class<?>, List<RealmObject>> beforeTransaction;
    private long fileStamp;
    private volatile long version;

    private RealmStore(String path) {
        this.path = path;
    }

    static synchronized void reset() {
        STORES.clear();
    }

    static synchronized RealmStore open(String path) {
        RealmStore store = STORES.computeIfAbsent(path, RealmStore::new);
        store.readIfNewer();
        return store;
    }

    boolean isCurrent() {
        synchronized (RealmStore.class) {
            return STORES.get(path) == this;
        }
    }

    long version() {
        return version;
    }

    // ---- fields, read by name ----

    private static Map<String, Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            Map<String, Field> map = new LinkedHashMap<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || map.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
            return map;
        });
    }

    static Object value(Object object, String name) {
        Field f = fields(object.getClass()).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
        }
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        return KEYS.computeIfAbsent(clazz, c -> fields(c).values().stream()
                .filter(f -> f.isAnnotationPresent(PrimaryKey.class)).findFirst()).orElse(null);
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass()).values()) {
                Object v = f.get(from);
                f.set(to, v instanceof Date ? new Date(((Date) v).getTime()) : v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An unmanaged copy of the object's fields. */
    @SuppressWarnings("unchecked")
    static <E> E detachedCopy(E object) {
        // The copy is shallow, since only Date values are duplicated, so linked objects and lists
        // stay shared with the source; Realm's copyToRealm and copyFromRealm copy linked objects
        // as well.
        E copy = newInstance((Class<E>) object.getClass());
        copyFields(object, copy);
        return copy;
    }

    // ---- reads ----

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> select(Class<E> clazz, Predicate<Object> condition) {
        List<E> rows = new ArrayList<>();
        for (RealmObject o : table(clazz)) {
            if (condition.test(o)) {
                rows.add((E) o);
            }
        }
        return rows;
    }

    // ---- writes ----

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    private void checkWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            beforeTransaction = new LinkedHashMap<>();
            tables.forEach((c, list) -> beforeTransaction.put(c, new ArrayList<>(list)));
        }
    }

    void commit() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (this) {
            beforeTransaction = null;
            version++;
        }
        writeLock.unlock();
    }

    void cancel() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (this) {
            Set<RealmObject> kept = Collections.newSetFromMap(new IdentityHashMap<>());
            beforeTransaction.values().forEach(kept::addAll);
            tables.values().forEach(list -> list.forEach(o -> {
                if (!kept.contains(o)) {
                    o.store = null;
                }
            }));
            kept.forEach(o -> o.store = this);
            tables = beforeTransaction;
            beforeTransaction = null;
            version++;
        }
        writeLock.unlock();
    }

    synchronized <E extends RealmModel> E create(Class<E> clazz, Object key) {
        checkWrite();
        Field keyField = primaryKey(clazz);
        if (keyField == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined");
        }
        E object = newInstance(clazz);
        try {
            keyField.set(object, key);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return add(object, keyField, false);
    }

    /** Stores a copy of an unmanaged object (or, with update, writes it over the one with its key). */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E put(E object, boolean update) {
        checkWrite();
        if (((RealmObject) object).store == this) {
            return object;
        }
        return add((E) detachedCopy(object), primaryKey(object.getClass()), update);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E add(E object, Field keyField, boolean update) {
        List<RealmObject> table = table(object.getClass());
        if (keyField != null) {
            Object key = value(object, keyField.getName());
            for (RealmObject stored : table) {
                if (java.util.Objects.equals(value(stored, keyField.getName()), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    copyFields(object, stored);
                    version++;
                    return (E) stored;
                }
            }
        }
        ((RealmObject) object).store = this;
        table.add((RealmObject) object);
        version++;
        return object;
    }

    synchronized void delete(RealmObject object) {
        checkWrite();
        List<RealmObject> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        object.store = null;
        version++;
    }

    // ---- the file copy ----

    synchronized void writeTo(File destination) {
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file already exists: " + destination);
        }
        Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
        tables.forEach((c, list) -> copy.put(c, new ArrayList<>(list)));
        // The copy is a Java-serialized map of the tables, not a Realm file as Realm's writeCopyTo
        // writes, so every stored object must be Serializable.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(destination))) {
            out.writeObject(copy);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + destination, e);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void readIfNewer() {
        File file = new File(path);
        if (!file.isFile() || file.lastModified() == fileStamp || writeLock.isLocked()) {
            return;
        }
        try (InputStream in = new FileInputStream(file); ObjectInputStream objects = new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                return Class.forName(desc.getName(), false, RealmStore.class.getClassLoader());
            }
        }) {
            Map<Class<?>, List<RealmObject>> read = (Map<Class<?>, List<RealmObject>>) objects.readObject();
            tables.values().forEach(list -> list.forEach(o -> o.store = null));
            read.values().forEach(list -> list.forEach(o -> o.store = this));
            tables = read;
            fileStamp = file.lastModified();
            version++;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }
}
