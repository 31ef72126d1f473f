package app.repository.api

/**
 * Factories and helpers of [RepositoryList], called as RepositoryLists.create(...) and the like.
 */
object RepositoryLists {

/**
 * Creates an empty [RepositoryList] of type [T].
 */
fun <T> emptyList(): RepositoryList<T> = create(null, null, null, kotlin.collections.emptyList())

/**
 * Extension function for [RepositoryList] that removes the first element matching the given predicate.
 *
 * @param predicate A lambda expression used to identify the element to remove.
 */
fun <T> RepositoryList<T>.removeFirstMatch(predicate: (T) -> Boolean) {
    // Only the first match is removed. If nothing matches, the list is left unchanged.
    val index = indexOfFirst { predicate(it) }
    if (index != -1) removeAt(index)
}

/**
 * Extension function for [RepositoryList] that replaces the first element matching the given predicate with a new value.
 *
 * @param predicate A lambda expression used to identify the element to replace.
 * @param onFound A lambda that takes the found element and returns the new value.
 */
fun <T> RepositoryList<T>.replaceFirstMatch(
    predicate: kotlin.Function1<in T, Boolean>,
    onFound: kotlin.Function1<in T, T>
) {
    // onFound receives the current element, and its result replaces it in place. If nothing
    // matches, onFound is not called.
    val index = indexOfFirst { predicate(it) }
    if (index != -1) set(index, onFound(get(index)))
}

/**
 * Extension function for [RepositoryList] that creates a new list by merging the current list with another list.
 *
 * @param elements The list to be merged.
 * @return A new [RepositoryList] containing the elements of the current list and the elements from the provided list.
 */
operator fun <T> RepositoryList<T>.plus(elements: RepositoryList<T>): RepositoryList<T> {
    // Page tokens and the total come from elements, the later page, not from this list. Appending
    // page 2 to page 1 keeps page 2's next token.
    val copy = RepositoryList<T>(
        initialCapacity = size + elements.size,
        prevPageToken = elements.prevPageToken,
        totalResults = elements.totalResults,
        firstPageToken = elements.firstPageToken,
        nextPageToken = elements.nextPageToken
    )

    // Elements of this list come first, so order is preserved: this list then elements. Neither
    // input is modified.
    copy.addAll(this@plus)
    copy.addAll(elements)

    return copy
}

/**
 * Factory function for creating a [RepositoryList] with the given page tokens.
 *
 * @param firstPageToken The token for the first page of results.
 * @param nextPageToken The token for the next page of results.
 * @param prevPageToken The token for the previous page of results.
 * @param list        Entities list.
 */
fun <T> create(
    firstPageToken: String? = null,
    nextPageToken: String?,
    prevPageToken: String? = null,
    list: List<T>
): RepositoryList<T> {
    // totalResults is always null for lists built here.
    return RepositoryList(
        list = list,
        firstPageToken = firstPageToken,
        nextPageToken = nextPageToken,
        prevPageToken = prevPageToken,
        totalResults = null
    )
}

/**
 * Factory function for creating a [RepositoryList] from a generic list.
 *
 * @param values Entities list.
 * @return A [RepositoryList] containing the values in the input list.
 */
fun <T> listOf(vararg values: T): RepositoryList<T> {
    // All tokens and the total are null. The array view is copied by the ArrayList constructor.
    val asList = values.asList()

    return RepositoryList(asList, null, null, null, null)
}
}
