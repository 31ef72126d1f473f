/*
 * Background job that uploads an avatar built from the work's input data, then posts a message for
 * the user. The repository, uploader and event bus are resolved by Koin the first time doWork
 * touches them.
 */
package us.calrivo.app.deferred.avatar

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import events.Event
import events.EventBus
import org.koin.java.KoinJavaComponent.inject
import profile.AvatarUploader
import us.calrivo.R
import user.UserRepository

internal class UpdateAvatarWorker(
        appContext: Context,
        private val workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {

    private val userRepository: UserRepository by inject(UserRepository::class.java)
    private val avatarUploader: AvatarUploader by inject(AvatarUploader::class.java)
    private val eventBus: EventBus by inject(EventBus::class.java)

    override suspend fun doWork(): Result = try {
        // The message below is posted only after upload returns normally.
        avatarUploader.upload(userRepository.toAvatarUpdateRequest(workerParameters.inputData))
        eventBus.post(Event.StringMessage(R.string.avatar_update_finished_message))
        Result.Success()
    } catch (exception: NullPointerException) {
        Result.Failure()
    }
}
