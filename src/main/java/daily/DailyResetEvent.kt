package daily

/**
 * All daily records were rebuilt.
 */
class DailyResetEvent
