/*
 * Handles two broadcast actions that name a media item by its "media_id" extra. "cancel_upload"
 * looks the item up, deletes it, calls trackSingle with the id, and hands the resource id to the
 * challenge holder for challenge items. "restart_upload" looks the item up and passes it to the
 * restarter. Both branches launch their work in GlobalScope, so onReceive returns without waiting.
 * Dependencies are injected lazily from Koin on first use.
 */
package us.calrivo.app.broadcast

import app.tablayout.events.TabAnalytics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import upload2.ChallengeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.Logger2
import org.koin.java.KoinJavaComponent.inject
import uploads.UpdateChecker
import app.repository.api.VideoRepository2

class RestartUploadMediaBroadcastReceiver : BroadcastReceiver() {
    private val mediaUploadRestarter: UpdateChecker by inject<UpdateChecker>(UpdateChecker::class.java)
    private val mediaRepository: VideoRepository2 by inject<VideoRepository2>(VideoRepository2::class.java)
    private val notificationCanceller: TabAnalytics by inject<TabAnalytics>(TabAnalytics::class.java)
    private val challengeHandler: ChallengeHolder by inject<ChallengeHolder>(ChallengeHolder::class.java)
    private val errorReporter: Logger2 by inject<Logger2>(Logger2::class.java)

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "cancel_upload" -> {
                // The intent must carry "media_id"; without it the !! throws before any work
                // starts.
                val id = intent.getStringExtra("media_id")!!
                GlobalScope.launch {
                    // A failed lookup becomes null, which skips removal and the challenge step,
                    // but trackSingle still runs with the id.
                    val media = runCatching { mediaRepository.query(VideoRepository2.VideoByIdQuery(id)).first() }.getOrNull()
                    media?.let {
                        // Removal runs in its own IO coroutine, so trackSingle and the challenge
                        // check do not wait for it to finish.
                        GlobalScope.launch(Dispatchers.IO) {
                            mediaRepository.remove(it)
                        }
                    }
                    notificationCanceller.trackSingle(id)
                    if (media?.resourceType == "challenge") {
                        challengeHandler.setChallenge(media.resourceId)
                    }
                }
            }
            "restart_upload" -> {
                val id = intent.getStringExtra("media_id")!!
                GlobalScope.launch {
                    try {
                        // An empty result makes first() throw, and the catch below logs that the
                        // same way as a repository error.
                        mediaRepository.query(VideoRepository2.VideoByIdQuery(id)).first().let { media ->
                            mediaUploadRestarter.execute(UpdateChecker.Params(media))
                        }
                    } catch (e: Exception) {
                        // Failures are only logged and not rethrown, so one bad id cannot crash
                        // the receiver.
                        errorReporter.log(e)
                    }
                }
            }
        }
    }
}
