/*
 * Action carrying the Author picked from the suggestion list.
 */
package app.modules

import comments.Author
import app.mvi.Action

data class SuggestionClick(val suggestion: Author) : Action
