package us.calrivo.app.content.region

import androidx.navigation.NavArgsLazy
import app.content.region.SelectRegionScreenArgs
import app.store.StoreLambda
import content.region.InitializeAction
import content.region.SendCloseAnalyticEventAction
import us.calrivo.content.region.controller.settings.ContentRegionAction

/**
 * Starts the region selection for the screen that opened it: the navigation source (Feed or
 * Settings) becomes the screen of the store's InitializeAction.
 */
fun dispatchSelectRegion(sendAction: StoreLambda, navArgs: NavArgsLazy<SelectRegionScreenArgs>): Any? =
    sendAction(InitializeAction(ContentRegionAction.Initialize.Screen.valueOf(navArgs.value.source.name)))

/**
 * Dismissing the region dialog reports the close to analytics through the store.
 */
fun dispatchDismiss(sendAction: StoreLambda): Any? =
    sendAction(SendCloseAnalyticEventAction)
