package feed

/**
 * An item of a feed list: [id] identifies it across list updates, [viewType] picks the kind of
 * view that shows it.
 */
abstract class FeedItem(open val id: String) {
    abstract val viewType: Int
}
