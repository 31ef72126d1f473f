package app.accessibility

/**
 * Reports accessibility-service state as a bit mask plus a label.
 */
interface AccessibilityServiceChecker
{

    val accessibilityFlags: Int

    val tag: String

    /** Whether an enabled accessibility service can perform gestures (bit 0 of [accessibilityFlags]). */
    fun isMacroSkipServiceEnabled(): Boolean = (accessibilityFlags and 1) != 0
}
