/*
 * Copies a content Uri's bytes into a file through the content resolver, and opens a chooser of
 * email apps with a recipient and body filled in.
 */
package app.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

fun Context.copyUriToFile(uri: Uri, destinationFile: File) {
    // When openInputStream returns null, nothing is read and the destination file is never opened.
    // Both streams are closed by use, even if a read or write throws.
    contentResolver.openInputStream(uri)?.use { input ->
        destinationFile.outputStream().use { output ->
            val buffer = ByteArray(4 * 1024) // buffer size
            while (true) {
                val byteCount = input.read(buffer)
                // read returns -1 at end of stream, which ends the loop.
                if (byteCount <= 0) break
                output.write(buffer, 0, byteCount)
            }
        }
    }
}

fun Context.sendEmail(email: String, title: String, text: String?) {
    // The ACTION_SENDTO selector limits the chooser to apps that handle the email URI, while the
    // ACTION_SEND intent carries the extras. The email is expected in "mailto:" form; the prefix
    // is stripped for EXTRA_EMAIL.
    val selectorIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(email))
    val intent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(
            email.removePrefix("mailto:")
        )
        )
        putExtra(Intent.EXTRA_TEXT, text)
        selector = selectorIntent
    }

    val mailIntent = Intent.createChooser(intent, title)
    // When no activity resolves, the call returns without doing anything.
    if (mailIntent.resolveActivity(packageManager) != null) {
        startActivity(mailIntent)
    }
}
