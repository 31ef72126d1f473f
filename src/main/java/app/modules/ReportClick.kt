/*
 * Action carrying the id of the comment being reported.
 */
package app.modules

import app.mvi.Action

data class ReportClick(val commentId: String) : Action
