package eventing

/**
 * What a reducer takes in: the store's side actions.
 */
typealias ReducerAction = app.mvi.ViewState
