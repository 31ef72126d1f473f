/*
 * Uploads the avatar and background images of an AvatarEntity as two multipart parts to the
 * profile API for the stored session's user. It turns a missing session or a failed response into
 * exceptions. updateAvatar builds both parts through createMultipartPart, then reads the user id,
 * then maps the API result.
 */
package app.data2

import android.content.Context
import android.net.Uri
import app.network.ApiResult
import app.network.profile.ProfileApi
import app.repository.api.ActionHandler
import app.repository.api.AvatarUpdater
import app.session.AvatarEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.UpdateAvatarException
import java.io.File

class AvatarUploadRepository(
    private val context: Context,
    private val sessionStorage: ActionHandler,
    private val userApi: ProfileApi
): AvatarUpdater {
    /**
     * Returns normally only on HttpSuccess. A missing session or user id, or a 401 validation
     * error, throws AuthorizationException. Any other code or a transport failure throws
     * UpdateAvatarException.
     */
    @Throws(UpdateAvatarException::class)
    override suspend fun updateAvatar(avatar: AvatarEntity) {
        val avatarPart = createMultipartPart(avatar.avatarUri, "avatar")
        val backgroundPart = createMultipartPart(avatar.backgroundUri, "background")
        // Both parts are already built, but no request has been sent when a missing session aborts
        // here.
        val session = sessionStorage.handle().firstOrNull()
            ?: throw CommonException.AuthorizationException()
        val userId = session.userId ?: throw CommonException.AuthorizationException()
        when (val result = userApi.updateAvatarBackground(userId, avatarPart, backgroundPart)) {
            is ApiResult.HttpError.ValidationErrors -> {
                when (result.code) {
                    401 -> throw CommonException.AuthorizationException()
                    else -> throw UpdateAvatarException()
                }
            }

            is ApiResult.Failure -> throw UpdateAvatarException()
            is ApiResult.HttpError.HttpSuccess -> Unit
        }
    }

    private fun createMultipartPart(filePath: String, name: String): MultipartBody.Part {
        // The same string is used both as a URI for the MIME lookup and as a file path. When the
        // resolver knows no type, the body is sent with no media type.
        val mimeType = context.contentResolver.getType(Uri.parse(filePath))
        val file = File(filePath)
        val body = file.asRequestBody(mimeType?.toMediaType())
        // The filename sent is the path's last segment, so "/files/a/me.png" is sent as "me.png".
        return MultipartBody.Part.createFormData(name, file.name, body)
    }
}
