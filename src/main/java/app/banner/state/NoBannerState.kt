/*
 * Singleton Action with no data; every reference is the same instance.
 */
package app.banner.state

import app.mvi.Action

object NoBannerState : Action
