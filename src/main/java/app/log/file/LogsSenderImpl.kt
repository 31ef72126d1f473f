/*
 * Packs the .log files of the cache directory into a zip and offers it through a share chooser
 * addressed to one recipient. send does the file work on the IO dispatcher. It returns false when
 * storage is not mounted, the directory is absent, zipping fails, FileProvider rejects the file or
 * no app handles the intent, and otherwise starts the chooser and returns true. addToZip adds a
 * folder entry and then each child that passes the filter, checking every path against the cache
 * directory.
 */
package app.log.file

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import app.logging.Logger2
import app.logging.ReportSender
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timer.ValueHolder

class LogsSenderImpl(
    val errorLog: Logger2,
    val context: Context,
    val cacheDir: ValueHolder<File>
) : ReportSender
{
    override suspend fun send(
        title: String,
        subject: String,
        recepient: String,
        zipName: String
    ): Boolean
    {
        try
        {
            val zip = withContext(Dispatchers.IO) {
                // Check that external storage is mounted
                val state = Environment.getExternalStorageState()
                if (Environment.MEDIA_MOUNTED != state)
                {
                    errorLog.log("zipDirectory(): storage is not writeable")
                    return@withContext null
                }
                // Check that the directory exists
                val directory = cacheDir.get()!!
                if (!directory.isDirectory)
                {
                    errorLog.log("zipDirectory(): $directory is not a directory")
                    return@withContext null
                }

                // With zipName "logs" the archive is "<cache>/logs.zip"; an existing file of that
                // name is overwritten, and its .zip extension keeps the filter from packing the
                // archive into itself.
                val zipFile = File(directory, "$zipName.zip")
                // Only regular .log files pass, so directories are filtered out too and the walk
                // in addToZip stops at the directory's direct children.
                val filter: (File) -> Boolean = {
                    it.isFile && it.extension == "log"
                }
                try
                {
                    ZipOutputStream(FileOutputStream(zipFile)).use { zipOut ->
                        addToZip(directory, directory.name, filter, zipOut)
                    }
                } catch (e: IOException)
                {
                    errorLog.logException(e)
                    // Removes the partly written archive so a failed attempt leaves no broken zip
                    // behind.
                    zipFile.delete()
                    return@withContext null
                }
                return@withContext zipFile
            } ?: return false
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; the catch below turns that into false.
            val contentUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                zip
            )
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "application/zip"
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_STREAM, contentUri)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(recepient))
            }
            if (intent.resolveActivity(context.packageManager) == null)
            {
                return false
            }

            Intent.createChooser(intent, title).apply {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
                .also {
                    context.startActivity(it)
                }

        } catch (e: IllegalArgumentException)
        {
            errorLog.logException(e)
            return false
        }
        return true
    }

    @Throws(IOException::class)
    private fun addToZip(
        folder: File,
        relativePath: String,
        fileFilter: (File) -> Boolean,
        zipOut: ZipOutputStream
    )
    {
        // Canonical paths resolve symbolic links and ".." before the prefix check; a
        // SecurityException raised here is not caught by send.
        val canonicalFolder = folder.canonicalPath
        val canonicalBaseDir = cacheDir.get()?.canonicalPath ?: ""
        if (!canonicalFolder.startsWith(canonicalBaseDir))
        {
            throw SecurityException("Unsafe zip file path!")
        }
        if (folder.isDirectory)
        {
            // A trailing slash marks a directory entry; for a cache folder named "cache" the
            // entries are "cache/" followed by "cache/app.log" and so on.
            zipOut.putNextEntry(ZipEntry("$relativePath/"))
            folder.listFiles(PredicateFileFilter(fileFilter))
                .orEmpty()
                .forEach { childFile ->
                    addToZip(childFile, "$relativePath/${childFile.name}", fileFilter, zipOut)
                }
        }
        else
        {
            zipOut.putNextEntry(ZipEntry(relativePath))
            folder.inputStream().use { input ->
                input.copyTo(zipOut, 8 * 1024)
            }
        }
    }
}
