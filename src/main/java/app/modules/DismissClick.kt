/*
 * Stateless Action with no data, signalling a dismiss click.
 */
package app.modules

import app.mvi.Action

object DismissClick : Action
