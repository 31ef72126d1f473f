package upload

import java.io.File

/**
 * Uploading takes two steps. First call upload with the URL and headers, then call confirmUpload
 * with the uploaded media's location. requestUploadUrl returns Any, so callers must cast the
 * result to whatever the implementation produces. ConfirmUploadArgs.duration is not nullable, so
 * media without a length still needs a number such as 0f.
 */
interface MediaUploader {

    /**
     * Upload data to storage.
     * Once the resource has been uploaded, follow up and call [confirmUpload].
     *
     * @param args storage reference and file object required for uploading.
     */
    suspend fun upload(args: UploadArgs)

    /**
     * Confirm that the resource has finished uploading to storage.
     *
     * @param args the payload object to be attached to the confirmation call.
     * @return the id of the media the confirmation published.
     */
    suspend fun confirmUpload(args: ConfirmUploadArgs): String

    /**
     * Request the generation of an upload url.
     */
    suspend fun requestUploadUrl(): Any

    /**
     * Required data for performing the second step of the upload process, [confirmUpload].
     *
     * @param mediaUrl points to the location of the uploaded file
     * @param previewUrl the url pointing to the preview, if any.
     * @param duration the duration of the media.
     */
    data class ConfirmUploadArgs(

        val mediaUrl: String,
        val previewUrl: String?,
        val duration: Float,

        val description: String?,

        val resourceType: String?,
        val resourceId: String?,
        val audioId: String?,

        )

    /**
     * Contains the [uploadUrl], [headers] and the media pointed to by [file].
     */
    data class UploadArgs(

        val uploadUrl: String,
        val headers: Map<String, List<String>>,

        val file: File,

        )
}
