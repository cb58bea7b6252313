package app.parcel

/** The statistic pages' preload handler: EventHandler kind 0 (AbstractStatisticPresenter's name for it). */
typealias ReportHandler = EventHandler
