package compat

/**
 * Looks up classes that an optional part of the editor may leave out of the app: a supplier that
 * fails with NoClassDefFoundError (the class, or one it needs, is not in this build) gives null.
 */
object ClassAvailability {
    @JvmStatic
    fun getOrNull(supplier: () -> Class<*>): Class<*>? =
        try {
            supplier()
        } catch (e: NoClassDefFoundError) {
            null
        }
}
