/*
 * Creates a temp file in the app-specific external files subdirectory, and returns null instead of
 * throwing if creation fails.
 */
package app.media

import android.content.Context
import java.io.File

class TempFileFactory(
    private val context: Context
) : photo.capture.TempFileFactory {

    override fun create(
        name: String,
        extension: String,
        externalDir: String
    ) =
        runCatching {
            File.createTempFile(
                name,
                extension,
                context.getExternalFilesDir(externalDir)
            )
        }.getOrNull()
}
