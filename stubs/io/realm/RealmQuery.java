// Stand-in for Realm Java's io.realm.RealmQuery (see RealmStore for the store behind it): the
// filters, sorts and aggregates the app calls, read from the models' fields by name.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are joined by AND; or() starts another alternative of the current group, so
 * a.b.or().c means (a and b) or c; beginGroup()/endGroup() bracket a group.
 */
public class RealmQuery<E extends RealmModel> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final ArrayDeque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean test(List<List<Predicate<Object>>> group, Object object) {
        for (List<Predicate<Object>> all : group) {
            if (all.stream().allMatch(p -> p.test(object))) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        realm.checkIfValid();
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> compare(String field, Object value, Predicate<Integer> sign) {
        return add(o -> {
            Object v = RealmStore.value(o, field);
            return v != null && value != null && sign.test(compareValues(v, value));
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareValues(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(o -> same(RealmStore.value(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(o -> same(RealmStore.value(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return add(o -> same(RealmStore.value(o, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, Long value) {
        return add(o -> !same(RealmStore.value(o, field), value));
    }

    public RealmQuery<E> in(String field, String[] values) {
        // An empty array makes a condition that matches nothing here, where Realm rejects an empty
        // array with IllegalArgumentException.
        List<String> list = Arrays.asList(values);
        return add(o -> list.contains(RealmStore.value(o, field)));
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return compare(field, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return compare(field, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return compare(field, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return compare(field, value, c -> c <= 0);
    }

    public RealmQuery<E> beginGroup() {
        realm.checkIfValid();
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> or() {
        realm.checkIfValid();
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Missing beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(o -> test(group, o));
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /** A later sort orders first; null values come first in ascending order. */
    public RealmQuery<E> sort(String field, Sort sortOrder) {
        realm.checkIfValid();
        Comparator<Object> byField = (a, b) -> {
            Object x = RealmStore.value(a, field);
            Object y = RealmStore.value(b, field);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return compareValues(x, y);
        };
        if (sortOrder == Sort.DESCENDING) {
            byField = byField.reversed();
        }
        order = order == null ? byField : byField.thenComparing(order);
        return this;
    }

    RealmStore store() {
        realm.checkIfValid();
        return realm.store;
    }

    /** The matching objects, in the requested order (else in the order they were stored). */
    List<E> evaluate() {
        realm.checkIfValid();
        List<List<Predicate<Object>>> top = groups.peekLast();
        List<E> rows = realm.store.select(clazz, o -> test(top, o));
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    /** The largest value of a number field among the matches, or null when none has one. */
    public Number max(String field) {
        Number max = null;
        for (E row : evaluate()) {
            Object v = RealmStore.value(row, field);
            // A value that is not a Number is skipped here, so a non-number field gives null,
            // where Realm throws IllegalArgumentException for a field that is not a number type.
            if (!(v instanceof Number)) {
                continue;
            }
            if (max == null || compareValues(v, max) > 0) {
                max = (Number) v;
            }
        }
        return max;
    }
}
