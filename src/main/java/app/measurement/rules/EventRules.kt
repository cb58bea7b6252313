package app.measurement.rules

/** Copy of Firebase analytics connector's event rules: blocked origins and events, reserved parameter names. */
object EventRules {
    val blockedOrigins: Set<String> = emptySet()
    val blockedEvents: Set<String> = emptySet()
    val reservedParams: List<Any?> = emptyList()
}
