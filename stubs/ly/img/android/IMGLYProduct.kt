// Stand-in for the editor SDK's product enum (ly.img.android.IMGLYProduct), not served here: names
// the SDK a settings list was made for and answers whether the licence covers a feature. No licence
// is loaded in this build, so every feature is answered "not licensed".
package ly.img.android

enum class IMGLYProduct {
    UNKNOWN,
    PESDK,
    VESDK;

    /**
     * Features granted by the licence this product was unlocked with; empty while no licence is
     * loaded.
     */
    private val licensedFeatures: Set<Feature> = emptySet()

    fun hasFeature(feature: Feature): Boolean = feature in licensedFeatures

    /** Exports finished with this product in this process (the SDK counts them for its licence's usage). */
    val savedEdits: Int
        get() = savedEditCount.get()

    private val savedEditCount = java.util.concurrent.atomic.AtomicInteger(0)

    /** Counts one finished export. */
    fun saveEdit() {
        savedEditCount.incrementAndGet()
    }
}
