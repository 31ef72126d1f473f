/*
 * Queues an avatar upload as background work whenever a photo edit delivers an AvatarEntity. The
 * entity is converted to worker input data and handed to UpdateAvatarWorker, which waits for a
 * connected network.
 */
package avatar

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import app.session.AvatarEntity
import app.work.WorkManagerProvider
import edit.photo.PhotoEditCallback
import us.calrivo.edit.profile.data.repository.UpdateAvatarWorker

internal class AvatarUploader(
    private val workManagerProvider: WorkManagerProvider,
    private val avatarEntityToWorkerDataConverter: ProfileStore
) : PhotoEditCallback {
    override fun accept(avatar: AvatarEntity) {
        // Unique work under one fixed name with REPLACE cancels any pending or running upload of
        // that name before enqueuing this one. A quick second avatar therefore replaces the first
        // request.
        workManagerProvider.getWorkManager().enqueueUniqueWork(
            AVATAR_UPLOADER_NAME,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<UpdateAvatarWorker>()
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                )
                .setInputData(
                    avatar.makeInputData()
                )
                .build()
        )
    }

    // The converter fills the worker data with "user_id", "avatar_uri" and "background_uri".
    private fun AvatarEntity.makeInputData(): Data =
        avatarEntityToWorkerDataConverter.convert(this)

    private companion object {
        // This string is the unique-work key, so uploads queued under any other name would not be
        // replaced.
        const val AVATAR_UPLOADER_NAME: String = "AVATAR_UPLOADER_NAME"
    }
}
