package app.json.internal

/** Copy of Gson's ObjectConstructor as StatisticWrapper implements it (construct). */
interface InstanceConstructor {
    fun construct(): Any
}
