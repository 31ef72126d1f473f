/*
 * Gives app.mvi.Action the name DefaultAction, so values pass between the two names freely.
 */
package eventing

typealias DefaultAction = app.mvi.Action
