package app.adapter

/**
 * The pro flag has changed (posted by ProManager.setPro).
 */
class ProUpdateEvent(val isPro: Boolean)
