package app.accessibility

/**
 * Reports accessibility-service state as a bit mask plus a label.
 */
interface AccessibilityServiceChecker
{

    val accessibilityFlags: Int

    val tag: String
}
