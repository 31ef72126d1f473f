/*
 * Background WorkManager job that saves a new avatar and then posts a success message. Its three
 * dependencies are injected lazily through Koin and resolved only when doWork reads them. The job
 * maps the worker's input data to an avatar entity and hands it to the repository's updateAvatar.
 * After that it dispatches a success message. A NullPointerException in either stage ends the job
 * with failure, so success is returned only when both stages finish.
 */
package us.calrivo.edit.profile.data.repository

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.message.MessageDispatcher
import avatar.ProfileStore
import org.koin.java.KoinJavaComponent.inject
import profile.AvatarRepositoryHolder
import us.calrivo.core.message.MessageEntity
import us.calrivo.edit.profile.R
import us.calrivo.repository.exception.UpdateAvatarException

internal class UpdateAvatarWorker(
    private val context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val profileRepository: Lazy<ProfileStore> = inject(ProfileStore::class.java)
    private val uploadUseCase: Lazy<AvatarRepositoryHolder> = inject(AvatarRepositoryHolder::class.java)
    private val messageSender: Lazy<MessageDispatcher> = inject(MessageDispatcher::class.java)

    @Throws(UpdateAvatarException::class)
    override suspend fun doWork(): Result {
        // Only NullPointerException is caught here; any other exception, including the declared
        // UpdateAvatarException, propagates out of doWork.
        try {
            val holder = uploadUseCase.value
            // Builds the avatar entity from the "user_id", "avatar_uri" and "background_uri" input keys.
            val avatarEntity = profileRepository.value.map(workerParams.inputData)
            holder.avatarRepository.updateAvatar(
                avatarEntity = avatarEntity
            )
        } catch (e: NullPointerException) {
            return Result.failure()
        }

        try {
            // Runs only after updateAvatar has returned, so the success text is never shown for an
            // avatar update that threw.
            messageSender.value.dispatch(
                MessageEntity(
                    text = context.resources.getString(R.string.changes_saved_success),
                    messageType = MessageEntity.MessageType.SUCCESS
                )
            )
        } catch (e: NullPointerException) {
            return Result.failure()
        }

        return Result.success()
    }
}
