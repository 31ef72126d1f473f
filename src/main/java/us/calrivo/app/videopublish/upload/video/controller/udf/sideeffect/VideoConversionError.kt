/*
 * Wraps a conversion failure, putting path, size and file and preview existence into the message
 * and keeping the throwable as cause.
 */
package us.calrivo.app.videopublish.upload.video.controller.udf.sideeffect

internal class VideoConversionError(
    error: Throwable,
    path: String,
    fileSize: Long,
    exists: Boolean,
    previewExists: Boolean
) : Exception(
    "Bad video;\n\n\t" +
            "path: $path;\n\t" +
            "fileSize: $fileSize;\n\t" +
            "exists: $exists;\n\t" +
            "previewExists: $previewExists\n",
    error
)
