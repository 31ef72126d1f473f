package avatar

import androidx.work.Data
import app.session.AvatarEntity

/**
 * Carries an avatar upload through WorkManager: the entity goes into the worker's input data
 * under "user_id", "avatar_uri" and "background_uri" and is read back from it in the worker.
 */
internal class ProfileStore {

    fun convert(avatar: AvatarEntity): Data = Data.Builder()
        .putString(USER_ID, avatar.userId)
        .putString(AVATAR_URI, avatar.avatarUri)
        .putString(BACKGROUND_URI, avatar.backgroundUri)
        .build()

    /** A missing key throws NullPointerException, which the worker reports as a failed upload. */
    fun map(data: Data): AvatarEntity = AvatarEntity(
        userId = data.getString(USER_ID)!!,
        avatarUri = data.getString(AVATAR_URI)!!,
        backgroundUri = data.getString(BACKGROUND_URI)!!,
    )

    private companion object {
        const val USER_ID = "user_id"
        const val AVATAR_URI = "avatar_uri"
        const val BACKGROUND_URI = "background_uri"
    }
}
