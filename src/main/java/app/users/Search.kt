/*
 * Action carrying a search query string for the users list.
 */
package app.users

import app.mvi.Action

data class Search(val query: String) : Action
