package photo.capture

import java.io.File

interface TempFileFactory {
    /**
     * Returns null when the file cannot be created.
     */
    fun create(prefix: String, suffix: String, dir: String): File?
}
