/*
 * Action carrying the SearchTabEntity chosen as the selected tab.
 */
package app.search3

import app.mvi.Action
import us.calrivo.search.controller.SearchTabEntity

public data class Initialize(public val selectedTab: SearchTabEntity) : Action
