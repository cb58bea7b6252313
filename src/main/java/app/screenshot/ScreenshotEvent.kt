package app.screenshot

/**
 * Posted when a screenshot of the app is seen.
 */
class ScreenshotEvent
