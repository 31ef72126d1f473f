/*
 * A payload-free singleton Action; every use shares the one instance.
 */
package app.feed.action

import app.mvi.Action

data object VideoQualityClick : Action
