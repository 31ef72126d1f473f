/*
 * Actions that start the first load, the next page, a refresh or a reload.
 */
package app.paging

import app.mvi.Action

sealed class PagingAction : Action {
    data object GetInitialPage : PagingAction()
    data object GetMore : PagingAction()
    data object Refresh : PagingAction()
    data object Reload : PagingAction()
}
