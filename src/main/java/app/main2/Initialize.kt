/*
 * Action with one Boolean flag; two instances with the same flag are equal.
 */
package app.main2

import app.mvi.Action

data class Initialize(val withDeepLink: Boolean): Action
