/*
 * Decodes an image file into a bitmap through the content resolver. It uses ImageDecoder on API 28
 * and later and the older MediaStore call below that. Any exception is passed to the logger and
 * becomes null.
 */
package photo.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.logging.Logger2
import java.io.File

class FileBitmapLoader(
    private val context: Context,
    private val errorLog: Logger2,
) : BitmapLoader {

    override fun load(path: String): Bitmap? {
        // A file URI lets both decoders read the plain path.
        val uri = Uri.fromFile(File(path))

        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(
                    ImageDecoder.createSource(context.contentResolver, uri)
                )
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            }
        } catch (e: Exception) {
            errorLog.log(e)
            null
        }
    }
}
