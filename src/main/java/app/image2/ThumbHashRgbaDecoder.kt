/*
 * Rebuilds a small RGBA bitmap from a Base64 ThumbHash string. It reads packed DC averages and
 * scales from a header, then unpacks 4-bit AC coefficients for luminance, two chroma channels and
 * optional alpha. For every pixel it sums cosine terms and converts the resulting L, P and Q
 * values to RGB. decode does all of this in one pass: header fields, coefficient counts,
 * coefficient arrays, then a row-major pixel loop. The constructor's width and height set the
 * output size.
 */
package app.image2

import kotlinx.coroutines.CoroutineScope
import java.util.Base64
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

/**
 * Decodes a Base64 encoded ThumbHash into an RGBA byte buffer of the given size.
 */
internal class ThumbHashRgbaDecoder(
    private val width: Float,
    private val height: Float,
    private val hash: String
) {
    /**
     * Returns null when the rounded size has a zero side or the decoded hash is empty; otherwise
     * returns an RgbaImage of exactly w0 by h0 pixels.
     */
    fun decode(scope: CoroutineScope): RgbaImage? {
        val w0 = Math.round(width)
        val h0 = Math.round(height)
        val hashBytes = Base64.getDecoder().decode(hash)
        if (w0 == 0 || h0 == 0 || hashBytes.isEmpty()) return null
        // The first three bytes form a little-endian 24-bit header: bits 0–5 lDc, 6–11 pDc, 12–17
        // qDc, 18–22 lScale, and bit 23 the alpha flag.
        val header24 = (hashBytes[0].toInt() and 0xFF) or
            ((hashBytes[1].toInt() and 0xFF) shl 8) or
            ((hashBytes[2].toInt() and 0xFF) shl 16)
        // Bytes 3 and 4 form a little-endian 16-bit word: bits 0–2 are the short-side luminance
        // count, 3–8 pScale, 9–14 qScale, and bit 15 the landscape flag.
        val header16 = (hashBytes[3].toInt() and 0xFF) or
            ((hashBytes[4].toInt() and 0xFF) shl 8)
        // lDc spans 0..1, while pDc and qDc map 0..63 onto -1..1; for example, 63 gives 1.0 and 0
        // gives -1.0.
        val lDc = (header24 and 63) / 63.0f
        val pDc = ((header24 shr 6) and 63) / 31.5f - 1.0f
        val qDc = ((header24 shr 12) and 63) / 31.5f - 1.0f
        val lScale = ((header24 shr 18) and 31) / 31.0f
        val hasAlpha = (header24 shr 23) != 0
        val pScale = ((header16 shr 3) and 63) / 63.0f
        val qScale = ((header16 shr 9) and 63) / 63.0f
        val isLandscape = (header16 shr 15) != 0
        // The long side gets 5 terms with alpha or 7 without, and the other side comes from the
        // three low header bits; both are floored at 3, so a stored 2 still yields 3.
        val lx = max(3, if (isLandscape) {
            if (hasAlpha) 5 else 7
        } else {
            header16 and 7
        })
        val ly = max(3, if (isLandscape) {
            header16 and 7
        } else {
            if (hasAlpha) 5 else 7
        })
        // With alpha, byte 5 holds alpha DC in its low nibble and alpha scale in its high nibble.
        // AC data then starts at byte 6; without alpha it starts at byte 5.
        val aDc = if (hasAlpha) (hashBytes[5].toInt() and 15) / 15.0f else 1.0f
        val aScale = ((hashBytes[5].toInt() shr 4) and 15) / 15.0f
        var acStartIndex = if (hasAlpha) 6 else 5
        // Counts luminance AC terms as the (ix, iy) pairs with ix*ly < (ly-iy)*lx, skipping (0,0),
        // the DC. With lx=7 and ly=3 the rows hold 6, 5 and 3 terms, 14 in all.
        var required = 0
        var iy = 0
        while (iy < ly) {
            var ix = if (iy > 0) 0 else 1
            while (ix * ly < (ly - iy) * lx) {
                required++
                ix++
            }
            iy++
        }
        val lAc = FloatArray(required)
        required = 0
        iy = 0
        // The same count on a 3x3 grid reduces to ix < 3-iy, giving rows of 2, 2 and 1, so pAc and
        // qAc each hold 5 coefficients.
        while (iy < 3) {
            var ix = if (iy > 0) 0 else 1
            while (ix * 3 < (3 - iy) * 3) {
                required++
                ix++
            }
            iy++
        }
        val pAc = FloatArray(required)
        required = 0
        iy = 0
        while (iy < 3) {
            var ix = if (iy > 0) 0 else 1
            while (ix * 3 < (3 - iy) * 3) {
                required++
                ix++
            }
            iy++
        }
        val qAc = FloatArray(required)
        // acIndex is not reset between channels, so L, P, Q and then alpha read consecutive
        // nibbles in that order.
        var acIndex = 0
        var i = 0
        while (i < lAc.size) {
            // Nibble acIndex sits in byte acIndex/2, low nibble first. Its value 0..15 maps to
            // -1..1 (15 gives 1.0, 0 gives -1.0) and is then multiplied by the channel scale.
            lAc[i] = (((hashBytes[acStartIndex + (acIndex shr 1)].toInt() ushr ((acIndex and 1) shl 2)) and 15) / 7.5f - 1.0f) * lScale
            acIndex++
            i++
        }
        // Chroma coefficients carry an extra 1.25 factor, so a nibble of 15 with pScale 1.0
        // becomes 1.25.
        val pAcScale = pScale * 1.25f
        i = 0
        while (i < pAc.size) {
            pAc[i] = (((hashBytes[acStartIndex + (acIndex shr 1)].toInt() ushr ((acIndex and 1) shl 2)) and 15) / 7.5f - 1.0f) * pAcScale
            acIndex++
            i++
        }
        val qAcScale = qScale * 1.25f
        i = 0
        while (i < qAc.size) {
            qAc[i] = (((hashBytes[acStartIndex + (acIndex shr 1)].toInt() ushr ((acIndex and 1) shl 2)) and 15) / 7.5f - 1.0f) * qAcScale
            acIndex++
            i++
        }
        val optionalAc: FloatArray
        if (hasAlpha) {
            required = 0
            iy = 0
            // Alpha uses a 5x5 triangle with ix < 5-iy, giving rows of 4, 4, 3, 2 and 1, 14
            // coefficients.
            while (iy < 5) {
                var ix = if (iy > 0) 0 else 1
                while (ix * 5 < (5 - iy) * 5) {
                    required++
                    ix++
                }
                iy++
            }
            val alphaChannel = FloatArrayHolder().also { it.values = FloatArray(required) }
            i = 0
            while (i < alphaChannel.values.size) {
                alphaChannel.values[i] = (((hashBytes[acStartIndex + (acIndex shr 1)].toInt() ushr ((acIndex and 1) shl 2)) and 15) / 7.5f - 1.0f) * aScale
                acIndex++
                i++
            }
            optionalAc = alphaChannel.values
        } else {
            // The array stays empty without alpha; the alpha sum below is guarded by hasAlpha, so
            // it is never indexed.
            optionalAc = FloatArray(0)
        }
        // Four bytes per pixel in R, G, B, A order, rows top to bottom.
        val rgba = ByteArray(w0 * h0 * 4)
        // Sized to reach the largest cosine index any channel reads: luminance up to lx-1 or ly-1,
        // chroma up to 2, alpha up to 4.
        val fx = FloatArray(max(lx, if (hasAlpha) 5 else 3))
        val fy = FloatArray(max(ly, if (hasAlpha) 5 else 3))
        var byteIndex = 0
        var y = 0
        while (y < h0) {
            var x = 0
            while (x < w0) {
                var cosIndex = 0
                while (cosIndex < fx.size) {
                    // Cosine basis sampled at the pixel centre, x+0.5; index 0 is always 1, so the
                    // first term carries no horizontal variation.
                    fx[cosIndex] = cos(PI / w0 * (x + 0.5f) * cosIndex).toFloat()
                    cosIndex++
                }
                cosIndex = 0
                while (cosIndex < fy.size) {
                    fy[cosIndex] = cos(PI / h0 * (y + 0.5f) * cosIndex).toFloat()
                    cosIndex++
                }
                var l = lDc
                // AC terms are weighted by 2 relative to the DC; the factor is folded into
                // fyScaled once per row of coefficients.
                val cosScale = 2.0f
                var pr = pDc
                var qr = qDc
                var aLocal = aDc
                // Each pixel restarts every channel at its first coefficient and walks the same
                // triangle order used when counting, keeping acIndex aligned with the arrays.
                acIndex = 0
                var cy = 0
                while (cy < ly) {
                    var cx = if (cy > 0) 0 else 1
                    val fyScaled = fy[cy] * cosScale
                    while (cx * ly < (ly - cy) * lx) {
                        l += lAc[acIndex] * fx[cx] * fyScaled
                        cx++
                        acIndex++
                    }
                    cy++
                }
                acIndex = 0
                cy = 0
                while (cy < 3) {
                    var cx = if (cy > 0) 0 else 1
                    val fyScaled = fy[cy] * 2.0f
                    // pAc and qAc share one weight because both use the identical 3x3 index set.
                    while (cx < 3 - cy) {
                        val weight = fx[cx] * fyScaled
                        pr += pAc[acIndex] * weight
                        qr += qAc[acIndex] * weight
                        cx++
                        acIndex++
                    }
                    cy++
                }
                if (hasAlpha) {
                    acIndex = 0
                    cy = 0
                    while (cy < 5) {
                        var cx = if (cy > 0) 0 else 1
                        val fyScaled = fy[cy] * 2.0f
                        while (cx < 5 - cy) {
                            aLocal += optionalAc[acIndex] * fx[cx] * fyScaled
                            cx++
                            acIndex++
                        }
                        cy++
                    }
                }
                // Converts L, P, Q back to RGB; for example, l=0.5 with p=q=0 gives b=0.5,
                // r=(1.5-0.5)/2=0.5 and g=0.5.
                val b = l - 0.6666667f * pr
                val r = (3.0f * l - b + qr) / 2.0f
                val g = r - qr
                // Clamps to 0..1, scales to 0..255 and rounds. Values above 127 become negative
                // Bytes with the same bit pattern, so r=1.3 gives 255, stored as -1.
                rgba[byteIndex++] = max(0.0, Math.round(min(1.0, r.toDouble()) * 255.0).toDouble()).toInt().toByte()
                rgba[byteIndex++] = max(0.0, Math.round(min(1.0, g.toDouble()) * 255.0).toDouble()).toInt().toByte()
                rgba[byteIndex++] = max(0.0, Math.round(min(1.0, b.toDouble()) * 255.0).toDouble()).toInt().toByte()
                rgba[byteIndex++] = max(0.0, Math.round(min(1.0, aLocal.toDouble()) * 255.0).toDouble()).toInt().toByte()
                x++
            }
            y++
        }
        return RgbaImage(w0, h0, rgba)
    }
}
