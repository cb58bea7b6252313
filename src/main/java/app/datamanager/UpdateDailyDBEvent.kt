package app.datamanager

/**
 * Posted sticky each time DataManager has written the daily records.
 */
class UpdateDailyDBEvent
