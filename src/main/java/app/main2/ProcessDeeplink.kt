/*
 * Action wrapping one NavigationDestination; any destination subtype may be passed.
 */
package app.main2

import app.mvi.Action
import us.calrivo.entity.navigation.NavigationDestination

data class ProcessDeeplink(val deeplink: NavigationDestination): Action
