package state

/** DataManager's state holder; nothing reads it yet. */
class DataState
