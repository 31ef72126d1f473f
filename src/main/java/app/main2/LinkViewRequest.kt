/*
 * Action carrying one non-null link string, with value equality from the data class.
 */
package app.main2

import app.mvi.Action

data class LinkViewRequest(val link: String): Action
