// Stand-in for Realm Java's io.realm.Sort (see RealmStore for the store behind it).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
