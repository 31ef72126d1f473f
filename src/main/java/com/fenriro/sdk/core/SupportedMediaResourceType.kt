/*
 * Classifies media as video, picture or audio by matching an extension against each entry's format
 * set. Sets are checked in VIDEO, PICTURE, AUDIO order, and UNKNOWN is returned when none matches.
 */
package com.fenriro.sdk.core

import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

enum class SupportedMediaResourceType(val supportedFormats: Set<String>) {
    VIDEO(setOf("mp4", "mov")),
    PICTURE(setOf("jpg", "gif", "heic", "raf", "nef", "cr2", "jpeg", "png", "bmp")),
    AUDIO(setOf("mp3", "aac", "wav", "ogg", "m4a", "flac")),

    UNKNOWN(emptySet());

    companion object {
        /**
         * Uses only the last path segment and the text after its last dot, lowercased with an
         * English locale; "/a/b.clip.MOV" gives "mov", so VIDEO, and a name with no dot gives "",
         * so UNKNOWN.
         */
        @JvmStatic
        fun findType(fileName: String) = File(fileName)
            .name
                .substringAfterLast('.', "")
                .lowercase(Locale.ENGLISH).let { format ->
                    when {
                        VIDEO.supportedFormats.contains(format) -> VIDEO
                        PICTURE.supportedFormats.contains(format) -> PICTURE
                        AUDIO.supportedFormats.contains(format) -> AUDIO
                        else -> UNKNOWN
                    }
                }

        @JvmStatic
        fun findTypeByMimeType(mimeType: String): SupportedMediaResourceType {
            // The platform map turns the MIME type into an extension; an unmapped type becomes "",
            // which no set holds, so the result is UNKNOWN.
            val mime = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
            return when {
                VIDEO.supportedFormats.contains(mime) -> VIDEO
                PICTURE.supportedFormats.contains(mime) -> PICTURE
                AUDIO.supportedFormats.contains(mime) -> AUDIO
                else -> UNKNOWN
            }
        }
    }
}
