/*
 * Implements MediaUploader against the server's media upload API. requestUploadUrl turns the
 * server's target list into typed upload targets, upload hands the work to UploadSuspendLambda
 * together with this repository, and confirmUpload posts the uploaded file URLs with their
 * metadata and returns the new media id. Both server calls go through
 * apiResultProcessor.processAndMap, and each has its own fallback for a null result: an empty list
 * for the targets, a SomethingWentWrongException for the confirmation.
 */
package upload.video

import apiprocessor.ApiResultProcessor
import kotlinx.datetime.Instant
import media.upload.MediaUploadApi
import media.upload.MediaUploadClient
import media.upload2.MediaUploadTarget
import media.upload2.PreviewUploadTarget
import upload.MediaUploader
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.upload.video.data.model.MediaUploadConfigType
import us.calrivo.upload.video.data.request.ConfirmMediaUploadRequest

/**
 * Posts media through the server's upload API: the upload targets come from [MediaUploadApi], each file is sent to its
 * target with [uploadVideoApi] (UploadSuspendLambda), and the upload is then confirmed.
 */
class UploadVideoRepositoryImpl(
    val uploadVideoApi: MediaUploadClient,
    private val mediaUploadApi: MediaUploadApi,
    private val apiResultProcessor: ApiResultProcessor,
) : MediaUploader {

    /**
     * Each call builds a new UploadSuspendLambda from args and this repository and invokes it at
     * once; the repository has no mutable fields, so nothing is kept between uploads.
     */
    override suspend fun upload(args: MediaUploader.UploadArgs) = UploadSuspendLambda(args, this)()

    /** The targets as MediaUploadTarget (the video) and PreviewUploadTarget (its preview image). */
    override suspend fun requestUploadUrl(): Any = apiResultProcessor.processAndMap(mediaUploadApi.getUploadMediaUrl(), { response ->
        response?.items.orEmpty().map { target ->
            val objectData = target.objectData
            // uploadUrlExpires must be ISO-8601 instant text, because Instant.parse throws on any
            // other format and so fails the mapping of the whole list.
            val expires = Instant.parse(objectData.uploadUrlExpires)
            // The when is used as an expression and has no else branch, so it must list every
            // MediaUploadConfigType value. Both target kinds take the same four fields.
            when (target.type) {
                MediaUploadConfigType.MEDIA -> MediaUploadTarget(objectData.uploadUrl, objectData.uploadHeaders, objectData.fileUrl, expires)
                MediaUploadConfigType.PREVIEW -> PreviewUploadTarget(objectData.uploadUrl, objectData.uploadHeaders, objectData.fileUrl, expires)
            }
        }
    }, emptyList()) ?: emptyList<Any>()

    override suspend fun confirmUpload(args: MediaUploader.ConfirmUploadArgs): String {
        val request = ConfirmMediaUploadRequest(
            mediaUrl = args.mediaUrl,
            previewUrl = args.previewUrl,
            duration = args.duration,
            mediaDescription = args.description,
            parentResourceId = args.resourceId,
            parentResourceType = args.resourceType,
            audioId = args.audioId,
        )
        // A null response inside the mapper and a null mapped result both end in
        // SomethingWentWrongException, so a caller gets either a media id or an exception.
        // ResultMapper turns the response into the object whose mediaId is returned.
        return apiResultProcessor.processAndMap(mediaUploadApi.confirmMediaUpload(request), { response ->
            ResultMapper()(response ?: throw CommonException.SomethingWentWrongException()).mediaId
        }, emptyList()) ?: throw CommonException.SomethingWentWrongException()
    }
}
