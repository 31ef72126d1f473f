/*
 * Performs one file upload to a given URL. It turns the request headers and the file into OkHttp
 * form and sends them through the repository's upload API. Any caught exception or unsuccessful
 * response ends as SomethingWentWrongException.
 */
package upload.video

import app.files.mimeType
import upload.MediaUploader
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import us.calrivo.entity.exceptions.CommonException

class UploadSuspendLambda(
    private val request: MediaUploader.UploadArgs,
    private val repository: UploadVideoRepositoryImpl
) {
    suspend operator fun invoke() {
        try {
            // Only the first value of each header is sent, and an empty value list makes first()
            // throw, which the catch turns into SomethingWentWrongException.
            val headers = request.headers.mapValues { entry -> entry.value.first() }
            val mediaType = request.file.mimeType.toMediaType()
            val body = request.file.asRequestBody(mediaType)
            val response = repository.uploadVideoApi.uploadFile(
                uploadUrl = request.uploadUrl,
                headers = headers,
                file = body
            )
            if (!response.isSuccessful) {
                throw CommonException.SomethingWentWrongException()
            }
        } catch (e: Exception) {
            throw CommonException.SomethingWentWrongException()
        }
    }
}
