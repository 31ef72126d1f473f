/*
 * Action wrapping a PagingAction so it can be dispatched as an Action.
 */
package app.modules

import app.paging.PagingAction
import app.mvi.Action

data class Paging(val pagingAction: PagingAction) : Action
