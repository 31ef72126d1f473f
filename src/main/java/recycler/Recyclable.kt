package recycler

/**
 * An object that is handed back for reuse once its holder is done with it.
 */
interface Recyclable {
    /** Hands the object back; it must not be used afterwards. */
    fun recycle()
}
