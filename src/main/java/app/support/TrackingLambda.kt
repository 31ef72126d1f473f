/*
 * Fills an analytics EventBuilder for one of three cases picked by kind: a support method tap, a
 * not-interested tap on a video, and an ad video card view. Each branch casts owner, primary and
 * secondary to the types its case needs, nests scoped token names and calls tokenFor on the
 * innermost scope. It then writes fields onto the same builder. The instance must be built with
 * arguments that match its kind, or the casts throw.
 */
package app.support

import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import app.videoview.SystemCard
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.support.domain.SupportMethodEntity
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.analytics.VideoAnalytics
import video.viewdata.VideoItemViewData

// Several tracking and tab setup lambdas share this class; kind picks the one that runs.
class TrackingLambda(val owner: Any?, val primary: Any?, val secondary: Any?, val kind: Int): (Any?) -> Any? {
  /**
   * Kind 2 (Discover tab setup) had no caller and was dropped.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? = when (kind) {
    // Kind 0 nests Support and then Telegram or Email, depending on the method, before the Tap
    // token, and records the source by its enum name.
    0 -> {val builder = p1 as EventBuilder; val tracker = owner as SupportTracker; val method = primary as SupportMethodEntity; val source = secondary as SupportScreenSource; with((builder.tokens.nested("Support") as ScopedTokenProvider).nested(when(method) {SupportMethodEntity.TELEGRAM -> "Telegram"
    SupportMethodEntity.EMAIL -> "Email"}) as ScopedTokenProvider){
  this.tokenFor("Tap")
}; builder.putString("source", source.name); Unit}
    // Kind 1 always writes the media and author ids, but writes recommendation_id only when it is
    // neither null nor empty.
    1 -> {val builder = p1 as EventBuilder; val videoAnalytics = owner as VideoAnalytics; val source = primary as ViewSourceEntity; val video = secondary as UserVideoEntity; with(((builder.tokens.nested("Media") as ScopedTokenProvider).nested("NotInterested") as ScopedTokenProvider)){
  this.tokenFor("Tap")
}; builder.putString("source", source.key); builder.putString("media_id", video.id); builder.putString("author_id", video.authorId); val recommendationId = video.recommendationId; if (!recommendationId.isNullOrEmpty()) builder.putString("recommendation_id", recommendationId); Unit}
    else -> {val builder = p1 as EventBuilder; val frame = owner as SystemCard.VideoCard; val source = primary as ViewSourceEntity; val event = secondary as VideoItemViewData; with((builder.tokens.nested("Video") as ScopedTokenProvider).nested("Ads") as ScopedTokenProvider){
  // Any kind other than 0 and 1 lands here. Duration and instants are stored as milliseconds, so a
  // 1.5 second view is stored as 1500. Every firebaseKey pair of the frame is then added as a
  // string field.
  this.tokenFor("View")
}; builder.putString("frame_id", frame.id); builder.putString("source", source.key); builder.addLong(event.viewDuration.inWholeMilliseconds, "duration"); builder.addLong(event.openedAt.toEpochMilliseconds(), "opened_at"); builder.addLong(event.showedAt.toEpochMilliseconds(), "showed_at"); for ((key, value) in frame.firebaseKey) { builder.putString(key, value) }; Unit}
  }
}
