/*
 * Action holding one Boolean, isBannerDisplaying, set by whoever creates it.
 */
package app.main2

import app.mvi.Action

data class Start(val isBannerDisplaying: Boolean) : Action
