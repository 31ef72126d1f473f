/*
 * Finds a working AAC encoder by trying combinations of the given format's values and per-key
 * fallback values. Each combination index is decoded as a mixed-radix number with one digit per
 * fallback rule. The first combination whose format the codec accepts is returned already
 * configured for encoding, and the class keeps it in codec.
 */
package app.audio

import android.media.MediaCodec
import android.media.MediaFormat
import errors.NotImplementedFailure
import formats.AudioFormats

class AudioEncoder(val format: MediaFormat) {
    val codec = findEncoder(format)

    private fun findEncoder(format: MediaFormat): MediaCodec {
        val rules = AudioFormats.fallbackRules
        // Each rule offers its fallback values plus keeping the original value. For example, rules
        // with 2 and 1 values give 3 × 2 = 6 combinations, and with no rules there is exactly one.
        var combinations = 1
        for (rule in rules) {
            combinations *= rule.second.values.size + 1
        }

        for (combination in 0 until combinations) {
            try {
                val mediaFormat = MediaFormat()

                for (ruleIndex in rules.indices) {
                    val rule = rules[ruleIndex]
                    val ruleName = rule.first
                    val fallback = rule.second

                    val values = fallback.values
                    val optionCount = values.size + 1

                    // base is the product of the option counts of earlier rules, which is this
                    // rule's place value. With options 3 and 2, combination 4 gives 4 % 3 = 1 and
                    // 4 / 3 % 2 = 1, so both rules take their first fallback value.
                    var base = 1
                    for (i in 0 until ruleIndex) {
                        val previous = rules[i]
                        base *= previous.second.values.size + 1
                    }

                    // -1 keeps the value of the given format, otherwise it indexes the fallback values
                    val k = combination / base % optionCount - 1

                    val type = fallback.type

                    val type2 = String::class

                    if (type == type2) {
                        // String

                        val value = if (k == -1) {
                            format.getString(ruleName)
                        } else {
                            values[k]
                        }

                        // A null value leaves this key unset instead of failing the attempt.
                        if (value == null) continue
                        mediaFormat.setString(ruleName, value as String)
                    } else if (type == Int::class) {
                        // Int

                        val value = if (k == -1) {
                            format.getInteger(ruleName)
                        } else {
                            values[k]
                        }

                        if (value == null) continue
                        mediaFormat.setInteger(ruleName, value as Int)
                    } else throw NotImplementedFailure("AutoFallbackRule type is not implemented.")
                }

                // These two keys are set after the rules, so they end as AAC and 32 KiB even if a
                // rule names them.
                mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC)
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32 * 1024)

                val createEncoderByType = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
                try {
                    createEncoderByType.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                } catch (e: Exception) {
                    // The codec from a failed configure is released before the outer catch moves
                    // on to the next combination.
                    createEncoderByType.release()
                    throw e
                }
                return createEncoderByType

            } catch (e: Exception) {
                // Try the next combination of fallback values.
            }
        }

        // Reached only when every combination threw.
        throw IllegalStateException("AudioEncoder not supported")
    }
}
