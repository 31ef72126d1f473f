package app.dallebex

// Object for holding the default constants
object Defaults {
    /**
     * Zero value kept under a shared name for callers in this package.
     */
    const val ZERO = 0

    /**
     * Index of the default entry, 0 like the panel registries' defaultIndex; not a compile-time
     * constant, so reading it (DefaultAssetRegistry does) initialises this object at that point.
     */
    @JvmField
    val defaultIndex: Int = ZERO
}
