/*
 * An exception that passes its nullable message and cause straight to Exception.
 */
package us.calrivo.upload.video.controller.sideeffect

class VideoConversionError(
    message: String?,
    cause: Throwable?
) : Exception(message, cause)
