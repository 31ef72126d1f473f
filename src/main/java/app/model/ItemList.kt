package app.model

/**
 * Holds a mutable list of items.
 */
class ItemList {
    /**
     * Exposed as a mutable ArrayList, so callers can add or remove entries directly.
     */
    val items = ArrayList<String>()
}
