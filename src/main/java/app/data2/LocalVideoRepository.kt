/*
 * Stores upload video records as one JSON file per entity inside a directory held by a
 * ValueHolder, with each file named by the entity id. add() converts the entity to UploadVideo and
 * encodes it, and remove() deletes the matching file. query() decodes files back into
 * UploadVideoEntity by copying each field. Every method reads the holder with !!, so it must hold
 * a directory before any call.
 */
package app.data2

import app.repository.api.VideoRepository2
import app.session.UploadVideoEntity
import serialization.json.JsonConverter
import timer.ValueHolder
import us.calrivo.repositoryandroid.UploadVideo
import java.io.File

class LocalVideoRepository(
    private val filesDir: ValueHolder<File>,
    private val jsonSerializer: JsonConverter
) : VideoRepository2 {

    override fun add(entity: UploadVideoEntity) {
        val dir = filesDir.get()!!
        // The directory is created lazily on the first add, and writeText then replaces any
        // earlier file for the same id.
        if (!dir.exists()) {
            dir.mkdirs()
        }

        File(dir, entity.id).writeText(
            jsonSerializer.encode(UploadVideo::class, UploadVideo(entity))
        )
    }

    override fun remove(entity: UploadVideoEntity) {
        val dir = filesDir.get()!!
        // Nothing is removed when the directory is missing, and a missing file is likewise
        // ignored.
        if (!dir.exists()) {
            return
        }

        val file = File(dir, entity.id)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun query(query: VideoRepository2.VideoQuery): List<UploadVideoEntity> {
        val dir = filesDir.get()!!
        // Only the two query types below are handled; any other VideoQuery throws
        // IllegalArgumentException carrying the query's text.
        return when (query) {
            is VideoRepository2.AllVideosQuery -> {
                // listFiles() gives null when the directory does not exist or cannot be read,
                // which yields an empty list. Each file that fails to read or decode is dropped by
                // runCatching rather than failing the whole listing.
                dir.listFiles()?.mapNotNull { file ->
                    runCatching {
                        val uploadVideo = jsonSerializer.decode(
                            UploadVideo::class,
                            file.readText()
                        ) as UploadVideo
                        UploadVideoEntity(
                            id = uploadVideo.id,
                            videoFileUri = uploadVideo.videoFileUri,
                            description = uploadVideo.description,
                            resourceType = uploadVideo.resourceType,
                            resourceId = uploadVideo.resourceId,
                            previewUri = uploadVideo.previewUri,
                            userCreatorId = uploadVideo.userCreatorId,
                            audioId = uploadVideo.audioId
                        )
                    }.getOrNull()
                } ?: emptyList()
            }
            is VideoRepository2.VideoByIdQuery -> {
                // Unlike the listing, a missing file here throws, while a file that exists but
                // fails to decode yields an empty list.
                val file = File(dir, query.videoId)
                if (!file.exists()) {
                    throw IllegalArgumentException("Upload Video ${query.videoId} file doesn't exists")
                }
                listOfNotNull(
                    runCatching {
                        val uploadVideo = jsonSerializer.decode(
                            UploadVideo::class,
                            file.readText()
                        ) as UploadVideo
                        UploadVideoEntity(
                            id = uploadVideo.id,
                            videoFileUri = uploadVideo.videoFileUri,
                            description = uploadVideo.description,
                            resourceType = uploadVideo.resourceType,
                            resourceId = uploadVideo.resourceId,
                            previewUri = uploadVideo.previewUri,
                            userCreatorId = uploadVideo.userCreatorId,
                            audioId = uploadVideo.audioId
                        )
                    }.getOrNull()
                )
            }
            else -> throw IllegalArgumentException(query.toString())
        }
    }
}
