package app.measurement

/** Copy of Firebase's AnalyticsConnectorImpl as its event listener reads it: the measurement SDK's client. */
class MeasurementConnectorImpl(val sdk: Sdk) {
    class Sdk(val client: Any?)
}
