/*
 * Distinguishes an empty search from a search by free text or by user id.
 */
package app.search.query

sealed class SearchQuery() {
    class EmptyQuery:SearchQuery()
    data class ByText(val query:String):SearchQuery()
    data class ByUserId(val userId:String):SearchQuery()

}
