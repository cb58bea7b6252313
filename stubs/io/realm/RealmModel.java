// Stand-in for Realm Java's io.realm.RealmModel (see RealmStore for the store behind it).
package io.realm;

/** Anything the store keeps. */
public interface RealmModel {
}
