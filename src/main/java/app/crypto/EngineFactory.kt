package app.crypto

/** Copy of a crypto engine factory as StatisticWrapper's supplier calls it: getInstance(provider). */
interface EngineFactory {
    fun getInstance(provider: String?): Any?
}

/** A supplier of an engine instance, as StatisticWrapper implements it. */
interface InstanceSupplier {
    fun get(): Any?
}
