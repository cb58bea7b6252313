package app.sessions

/** Copy of firebase-sessions' SessionEvent (its fields are not read here). */
class SessionEvent

/** Copy of firebase-sessions' event encoder as the publisher builds it (kind 0, with its owner). */
class SessionEventEncoder(val kind: Int, val owner: Any?)
