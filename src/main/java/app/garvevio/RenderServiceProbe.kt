package app.garvevio

/**
 * Detects whether the RenderService class is present on the classpath.
 */
object RenderServiceProbe {

    /**
     * The RenderService class, or `null` when it cannot be loaded.
     */
    val renderServiceClass: Class<*>? = try {
        // This is looked up once, when the object is first initialised. The result is then fixed
        // for the process.
        Class.forName("ly.img.android.pesdk.backend.operator.headless.RenderService")
    } catch (e: ClassNotFoundException) {
        // A missing class means the feature is absent; it is not treated as an error.
        null
    }

    /** Whether RenderService is available. */
    val renderServiceAvailable: Boolean = renderServiceClass != null
}
