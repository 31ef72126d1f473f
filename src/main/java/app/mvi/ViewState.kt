/*
 * Empty marker; BaseStore.reduce takes a ViewState as its action.
 */
package app.mvi

interface ViewState
