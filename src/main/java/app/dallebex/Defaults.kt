package app.dallebex

// Object for holding the default constants
object Defaults {
    /**
     * Zero value kept under a shared name for callers in this package.
     */
    const val ZERO = 0
}
