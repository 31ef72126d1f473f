/*
 * Posts one stored media upload in the background and reports the outcome. doWork loads the entity
 * named by the "id" input, drops other stored entries for the same resource, then passes the
 * entity's fields to the posting use case. Success emits a posted event and clears the media's
 * leftover files. Each caught failure type gets its own reporting and cleanup and returns failure
 * rather than retry. The finally block records the resource id in every case.
 */
package us.calrivo.deferred.upload.media

import app.tablayout.events.TabAnalytics
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import usecase.IsAuthorizedUseCase
import app.session.UploadVideoEntity
import timer.ValueHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.inject
import app.repository.api.VideoRepository2
import upload2.ChallengeHolder
import upload2.UploadEvents
import upload.MediaPostedEvent
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ModerationException
import us.calrivo.upload.video.domain.model.VideoUploadException
import upload.video.usecase.PostVideoUseCase

class PostMediaWorker (
    appContext: Context,
    private val workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * Koin resolves these lazily on first access, so a missing binding fails inside doWork.
     */
    private val notifier: TabAnalytics by inject(TabAnalytics::class.java)
    private val mediaRepository: VideoRepository2 by inject(VideoRepository2::class.java)
    /**
     * Both directories share the ValueHolder type and differ only by qualifier name.
     */
    private val mediaCacheDir: ValueHolder<File> by inject(ValueHolder::class.java, named("mediaCacheDir"))
    private val tempMediaDir: ValueHolder<File> by inject(ValueHolder::class.java, named("tempMediaDir"))
    /**
     * Cleanup launched here is not awaited, so doWork returns before deletion finishes;
     * SupervisorJob keeps one failed cleanup from cancelling others.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val errorHandler: ChallengeHolder by inject(ChallengeHolder::class.java)
    private val postHandler: UploadEvents by inject(UploadEvents::class.java)
    private val publisher: PostVideoUseCase by inject(PostVideoUseCase::class.java)
    private val blockHandler: IsAuthorizedUseCase by inject(IsAuthorizedUseCase::class.java)

    override suspend fun doWork(): Result {
        // A missing "id" throws here, outside the try, so the finally block does not run.
        val id = workerParameters.inputData.getString("id")!!
        val media = mediaRepository.query(VideoRepository2.VideoByIdQuery(id)).first()
        // Runs before posting, so duplicates are removed even if the post fails.
        discardDuplicates(media)

        notifier.trackViewOpen(media.description, media.id, media.resourceId)

        val result = try {
            val data = publisher(
                PostVideoUseCase.Arguments(
                    fileUri = media.videoFileUri,
                    description = media.description,
                    challengeId = media.resourceId,
                    previewUri = media.previewUri,
                    audioId = media.audioId
                )
            )

            // Reached only when the use case returns without throwing.
            scope.launch(Dispatchers.IO) {
                clearTempMedia(media)
            }
            notifier.trackEvent(media.description, media.id, data)
            postHandler.emit(MediaPostedEvent(data))
            Result.success()
        } catch (e: ModerationException.ActionBlocked) {
            // The stored entity is removed but its files stay; reporting depends on blockHandler
            // returning true.
            val canExecute = blockHandler()
            if (canExecute) {
                notifier.trackImpression(media.description, media.id, media.id)
            }
            mediaRepository.remove(media)
            Result.failure()
        } catch (e: VideoUploadException) {
            val canExecute = blockHandler()
            if (canExecute) {
                // The when is a statement, so an unlisted subtype gets no event but still reaches
                // the cleanup below.
                when (e) {
                    is VideoUploadException.ChallengeAlreadyAcceptedException -> notifier.trackError(
                        media.description,
                        media.id,
                        media.resourceType,
                        media.resourceId
                    )
                    is VideoUploadException.ChallengeDeletedException -> notifier.trackWithValue(
                        media.description,
                        media.id,
                        media.resourceType,
                        media.resourceId
                    )
                    is VideoUploadException.ChallengeNotFoundException -> notifier.trackShare(
                        media.description,
                        media.id,
                        media.resourceType,
                        media.resourceId
                    )
                }
                scope.launch(Dispatchers.IO) {
                    clearTempMedia(media)
                }
            }
            Result.failure()
        } catch (e: CommonException) {
            // AuthorizationException is reported unconditionally, the others only when
            // blockHandler returns true; none remove the entity or clear files.
            when (e) {
                is CommonException.AuthorizationException -> notifier.trackClick(
                    media.description,
                    media.id,
                    media.id
                )
                is CommonException.FeatureDisabledException,
                is CommonException.UserTemporaryBannedException,
                is CommonException.NetworkException,
                is CommonException.SomethingWentWrongException,
                is CommonException.EnabledTwoFARequiredException,
                is CommonException.NotFoundException,
                is CommonException.ActionBlockedException -> if (blockHandler()) {
                    notifier.trackTab(
                        media.description,
                        media.id,
                        media.id
                    )
                }
            }
            Result.failure()
        } finally {
            // Runs after success, caught failures and escaping exceptions, but only for a
            // non-empty resourceId.
            if (media.resourceId.isNotEmpty()) {
                errorHandler.setChallenge(media.resourceId)
            }
        }

        return result
    }

    // Deletes the files of the posted media left in the cache and temp directories
    private fun clearTempMedia(media: UploadVideoEntity) {
        // listFiles returns null for a missing or unreadable directory, which the safe call skips.
        // Matching is by suffix: a uri ending in /clip.mp4 matches a file named clip.mp4.
        listOf(mediaCacheDir.get(), tempMediaDir.get()).forEach { dir ->
            dir.listFiles { file ->
                media.videoFileUri.endsWith(file.name) || media.previewUri?.endsWith(file.name) == true
            }?.forEach { it.delete() }
        }
    }

    /**
     * Entities with an empty resourceType or resourceId never match, and the id check spares the
     * entity being posted.
     */
    private suspend fun discardDuplicates(media: UploadVideoEntity) {
        mediaRepository.query(VideoRepository2.AllVideosQuery)
        	.filter {
        	    it.resourceType.isNotEmpty() &&
        		    it.resourceId.isNotEmpty() &&
        		    it.resourceType == media.resourceType &&
        		    it.resourceId == media.resourceId &&
        		    it.id != media.id
        	}.forEach {
		        mediaRepository.remove(it)
		        notifier.trackSingle(it.id)
	        }
    }
}
