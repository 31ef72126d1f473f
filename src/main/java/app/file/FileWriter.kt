package app.file

import java.io.File

/**
 * Writes small text files such as the stored default payment method.
 */
object FileWriter {
    /**
     * Replaces the file's content with [text] (UTF-8), creating missing parent folders first.
     */
    fun write(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }
}
