// Stand-in for Realm Java's io.realm.RealmResults (see RealmStore for the store behind it).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The objects a query finds, as a read-only List. Like Realm's, it is live: after the store
 * changes, the query runs again on the next read. An iterator walks the rows of its start.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        rows();
    }

    private List<E> rows() {
        long current = query.store().version();
        if (rows == null || current != version) {
            rows = query.evaluate();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    /** Deletes every object found; needs the store's write transaction. */
    public boolean deleteAllFromRealm() {
        List<E> found = new ArrayList<>(rows());
        for (E row : found) {
            ((RealmObject) row).deleteFromRealm();
        }
        return !found.isEmpty();
    }
}
