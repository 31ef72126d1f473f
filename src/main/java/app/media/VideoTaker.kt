/*
 * Supplies the video settings for MediaTaker. It hands back the output file unchanged as the final
 * path, with no processing step.
 */
package app.media

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.Q
import android.provider.MediaStore
import app.logging.Logger2
import photo.capture.TempFileFactory

class VideoTaker(
    chooserTitle: String,
    tempFileFactory: TempFileFactory,
    errorLog: Logger2
) : MediaTaker(chooserTitle, tempFileFactory, errorLog) {

    /**
     * This is a getter, so tempFileName is read on each call. An initializer would read it before
     * it is set.
     */
    override val tempFilePrefix get() = tempFileName
    private val tempFileName = "temp_video"
    override val mimeType = "video/*"
    override val fileExtension = ".mp4"
    override val captureDirectory = "videos"
    override val galleryDirectory = "videos"
    override fun createCaptureIntent(context: Context) = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
    override val requiredPermissions
        get() = if (SDK_INT >= Q) arrayOf(Manifest.permission.CAMERA) else
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    /**
     * The path is the file the camera wrote or the picked video was copied into. It is null when
     * no output file exists.
     */
    override fun prepareFilePath(context: Context): String? = outputFile?.absolutePath
}
