/*
 * Action carrying the query text to search for.
 */
package app.search3

import app.mvi.Action

public data class Search(public val query: String) : Action
