package capture

/**
 * Qualifiers of the states that stores are built on.
 */
object JetpackStoreDelegateProvider {
    const val VIDEO_CAPTURE_STATE = "VIDEO_CAPTURE_STATE"
}
