/*
 * Loads bitmap resources while sizing the decode to free heap memory, and reads resource file
 * names and extensions from resolved resource values. decodeSampled first decodes bounds only,
 * picks a sample size, then copies raw pixels from a memory file registered for that resource id,
 * falling back to a normal resource decode. Placeholder and empty bitmaps give fallbacks when
 * decoding yields nothing.
 */
package ly.img.android.pesdk.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.MemoryFile
import android.util.SparseArray
import android.util.TypedValue
import ly.img.android.pesdk.ui.R

import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Single-pixel ARGB_8888 bitmap; the copy with isMutable false makes the shared instance
 * immutable.
 */
val emptyBitmap = Bitmap.createBitmap(
    1,
    1,
    Bitmap.Config.ARGB_8888
).copy(Bitmap.Config.ARGB_8888, false)
/**
 * Memory files keyed by resource id; decodeSampled reads raw ARGB pixels from them.
 */
private val memoryFiles = SparseArray<MemoryFile>()
/**
 * Extensions are compared against the lowercased file name with a dot prepended, so they must be
 * given lowercase and without a dot; an unknown resource gives false.
 */
internal fun isResourceWithExtension(extensions: Array<String>, resourceId: Int): Boolean {
    try {
        val resources = AppContext.resources
        val value = TypedValue()
        resources.getValue(resourceId, value, true)
        val fileName = value.string.toString().lowercase()
        for (pref in extensions) {
            if (fileName.endsWith(".$pref")) {
                return true
            }
        }
    } catch (ignored: Resources.NotFoundException) {
    }
    return false
}
fun decodeSampled(resources: Resources, resId: Int): Bitmap? {
    val options = BitmapFactory.Options()
    options.inPreferredConfig = Bitmap.Config.ARGB_8888
    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeResource(resources, resId, options)
    // The sample size is unset after a bounds decode, so it is raised to at least 1 to keep the
    // divisions below valid.
    options.inSampleSize = Math.max(1, options.inSampleSize)
    var startMem = MemoryUtils.getFreeMemory()
    val estimatedMem = options.outWidth * options.outHeight * 4
    // Example: 1000x1000 needs 4,000,000 bytes; at sample 1, less than 6,000,000 free bytes
    // triggers garbage collection.
    if (startMem < estimatedMem / (options.inSampleSize * options.inSampleSize) * 1.5f) {
        System.gc()
        System.gc()
    }
    startMem = MemoryUtils.getFreeMemory()
    val estimatedMemInFloatArray = options.outWidth * options.outHeight * 4
    // Raises the sample size until free memory covers twice the scaled estimate: 4,000,000 bytes
    // with 5,000,000 free fails at 1 (needs 8,000,000) and stops at 2 (needs 2,000,000).
    while (startMem < estimatedMemInFloatArray / (options.inSampleSize * options.inSampleSize) * 2f) {
        options.inSampleSize += 1
        startMem = MemoryUtils.getFreeMemory()
    }
    options.inJustDecodeBounds = false
    val memoryFile = memoryFiles[resId]
    memoryFile?.let {
        val logEntry = TimeLogger()
        logEntry.name = "Load from Memory"
        logEntry.startTime = System.nanoTime()
        try {
            // This path builds a full-size bitmap from the bounds, so the chosen sample size does
            // not apply here.
            val bitmap = Bitmap.createBitmap(
                options.outWidth,
                options.outHeight,
                Bitmap.Config.ARGB_8888
            )
            val inputStream = memoryFile.inputStream
            val copyBuffer = ByteArray(4096)
            val memoryBytes = ByteBuffer.allocate(options.outWidth * options.outHeight * 4)
            while (inputStream.read(copyBuffer) != -1) {
                memoryBytes.put(copyBuffer)
            }
            (memoryBytes as Buffer).rewind()
            bitmap.copyPixelsFromBuffer(memoryBytes)
            return bitmap
        } catch (ignore: IOException) {
        } finally {
            logEntry.log()
        }
    }
    return BitmapFactory.decodeResource(resources, resId, options)
}
/**
 * Returns the text after the last slash of the resolved resource value, e.g. "res/drawable/a.png"
 * gives "a.png"; an unknown resource gives null.
 */
fun getResourceFileName(resourceId: Int): String? {
    try {
        val resources = AppContext.resources
        val value = TypedValue()
        resources.getValue(resourceId, value, true)
        val string = value.coerceToString().toString()
        return string.substring(string.lastIndexOf("/") + 1)
    } catch (ignored: Resources.NotFoundException) {
    }
    return null
}
/**
 * Decodes anew on every access; if decoding gives null, a fresh immutable copy of emptyBitmap is
 * returned.
 */
internal val placeholderBitmap
    get() = BitmapFactory.decodeResource(
        AppContext.resources,
        R.drawable.imgly_placeholder
    ) ?: emptyBitmap.copy(Bitmap.Config.ARGB_8888, false)
