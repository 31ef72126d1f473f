/*
 * Action that holds a FeedSource; two instances are equal when their sources are equal.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.videofeed.controller.store.FeedSource

data class Load(val feedTypeEntity: FeedSource) : Action
