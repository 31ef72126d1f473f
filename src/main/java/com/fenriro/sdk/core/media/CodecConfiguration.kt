/*
 * Holds a process-wide codec configuration, HEVC by default, and maps each configuration to the
 * codec types it allows.
 */
package com.fenriro.sdk.core.media

import android.annotation.SuppressLint

@SuppressLint("NewApi")
enum class CodecConfiguration {
    HEVC,
    AVC_PROFILES,
    BASELINE;

    @Suppress("unused")
    companion object {
        private var currentConfiguration = HEVC

        @JvmStatic
        val configuration: CodecConfiguration
            get() = currentConfiguration

        @JvmStatic
        fun setConfiguration(configuration: CodecConfiguration) {
            currentConfiguration = configuration
        }

        @JvmStatic
        fun switchToFallback(): Boolean {
            return when (currentConfiguration) {
                HEVC -> {
                    currentConfiguration = AVC_PROFILES
                    true
                }
                AVC_PROFILES -> {
                    false
                }
                BASELINE -> {
                    false
                }
            }
        }
    }

    /**
     * Each call builds a new array, so a caller may modify it without affecting the enum.
     */
    fun getAvailableTypes(): Array<CodecType> = when (this) {
        HEVC -> {
            val result = mutableListOf<CodecType>()
            result.addAll(CodecType.values())
            result.toTypedArray()
        }
        AVC_PROFILES -> {
            // Every codec type except H265_MAIN, in declaration order.
            CodecType.values().toList().minus(CodecType.H265_MAIN).toTypedArray()
        }
        BASELINE -> {
            arrayOf(CodecType.H264_BASELINE_FALLBACK)
        }
    }
}
