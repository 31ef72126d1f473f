/*
 * Action that wraps a PagingAction so paging requests travel as ordinary actions.
 */
package app.users

import app.paging.PagingAction
import app.mvi.Action

data class Paging(
    val pagingAction: PagingAction,
) : Action
