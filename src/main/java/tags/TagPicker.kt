package tags

import io.realm.Realm

/** A page that picks tags: RealmTransactionLambda's tag kind saves the picked ones in [realm], then closes it. */
interface TagPicker {
    val realm: Realm

    fun close()
}
