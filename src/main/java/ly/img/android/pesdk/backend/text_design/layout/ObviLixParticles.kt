/*
 * Lays the text out as plain rows and draws a background decorator that scatters up to
 * PARTICLE_COUNT filled dots in the inset margin. Each read of the background takes the next
 * number from a seed value bound to the design's random source. The decorator builds a fresh
 * Random from that number on every draw, so one decorator repeats the same dots each time it is
 * drawn.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import app.obvilix.SizeValue
import decoration.LayoutDecorator
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import randomness.RandomIntValue
import randomness.bindRandomSource
import render.RenderSession
import java.util.Random

/** Rows with dots scattered in the margin around them; where the dots go follows the design's seed. */
open class ObviLixParticles : ObviLix {

    /**
     * The range excludes Int.MAX_VALUE. Binding it to randomValues makes the seeds follow the
     * design's random source.
     */
    private val particleSeed = RandomIntValue { 0 until Int.MAX_VALUE }.also { bindRandomSource(it, randomValues) }

    init {
        relativeInsets.set(0.12f, 0.12f, 0.12f, 0.12f)
    }

    constructor() : super("imgly_text_design_particles", PARTICLE_FONTS)

    constructor(parcel: Parcel) : super(parcel)

    /** A new scatter for each layout, from the next value of the seeded sequence. */
    override val background: LayoutDecorator?
        get() = Particles(particleSeed.next().toLong())

    private class Particles(private val seed: Long) : LayoutDecorator {
        override fun decorate(canvas: Canvas, size: SizeValue, relativeInsets: MultiRect, color: Int, session: RenderSession) {
            val random = Random(seed)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                this.color = color
            }
            val left = relativeInsets.left * size.width
            // The top and bottom insets are scaled by the width, not the height. On a 1000×600
            // canvas with 0.12 insets, the margin is 120 on every side, leaving 120..480 as the
            // blocked band in y.
            val top = relativeInsets.top * size.width
            val right = size.width - relativeInsets.right * size.width
            val bottom = size.height - relativeInsets.bottom * size.width
            var placed = 0
            var tries = 0
            // Dots are drawn only in the margin, so the rows stay readable.
            while (placed < PARTICLE_COUNT && tries < PARTICLE_COUNT * 20) {
                tries++
                val x = random.nextFloat() * size.width
                val y = random.nextFloat() * size.height
                // Points inside the inset rectangle, edges included, are skipped but still count
                // as tries. On a canvas with almost no margin the loop stops after PARTICLE_COUNT
                // × 20 = 800 tries, with fewer dots placed.
                if (x in left..right && y in top..bottom) continue
                val radius = size.width * (0.004f + random.nextFloat() * 0.01f)
                canvas.drawCircle(x, y, radius, paint)
                placed++
            }
        }
    }

    companion object {
        const val PARTICLE_COUNT = 40

        @JvmField
        val PARTICLE_FONTS = listOf("imgly_font_poppins", "imgly_font_krona_one")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixParticles> {
            override fun createFromParcel(source: Parcel) = ObviLixParticles(source)
            override fun newArray(size: Int): Array<ObviLixParticles?> = arrayOfNulls(size)
        }
    }
}
