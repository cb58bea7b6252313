package app.sessionapi

/** Copy of firebase-sessions' event logger role (a marker here: AdapterHolder.publishSessionEvent is its call). */
interface SessionEventSource
