/*
 * Search screen state of query, tabs and screen name, compared by value.
 */
package app.search3

import app.mvi.UiState2
import us.calrivo.search.controller.SearchTabEntity

public data class SearchState(
    public val searchQuery: String,
    public val tabs: List<SearchTabEntity>,
    public val screenName: String,
) : UiState2
