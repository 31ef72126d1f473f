/*
 * Draws one decorative row of a text design, with its shape chosen by FormType. The constructor
 * passes innerX to the superclass, and init stores innerWidth and lineHeight in inherited fields.
 * a() returns a single entry built from an empty string. g() works from d() and, for each form,
 * builds MultiRect objects from MultiRect.obtain() and fills them with the shared lazily created
 * paint. The double-rect variants draw each of their two bars either solid or as a dotted row
 * through drawDots.
 */
package ly.img.android.pesdk.backend.text_design.model.row.shearing

import android.graphics.Canvas
import android.graphics.Paint

import gt.a_2

import lt.b_2

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * a class representing the given [FormType] to be drawn onto the view
 * @param innerX the absolute x position of the rect
 * @param innerWidth the absolute width of the rect
 * @param lineHeight the relative line height
 * @param type the rule to draw how the rect will be drawn
 */
class ObviLixRowForm(
    innerX: Float,
    innerWidth: Float,
    lineHeight: Float,
    val type: FormType
) :
    a_2(b_2(), innerX, ft.a_2.f) {

    init {
        c.b = innerWidth
        e = lineHeight
    }

    override fun a(): ArrayList<dt.b_2> {
        val part = dt.b_2("", e(), b.a)
        return arrayListOf(part)
    }

    /**
     * Will draw the row onto the given canvas
     *
     * @param canvas The canvas to draw in
     */
    override fun g(canvas: Canvas) {
        when (type) {
            FormType.doubleRectFirstPunctuated,
            FormType.doubleRectSecondPunctuated,
            FormType.doubleRect -> {
                // This is one third of d()'s height. For a height of 30 it is 10, so bottomLine's
                // first value below is d().top + 20.
                val height = d().height() / 3
                val topLine: MultiRect = MultiRect.obtain().apply {
                    q0(d().top)
                    o0(d().left)
                    // Inside apply, left and top refer to this new MultiRect's own fields, read
                    // after the previous calls have run, not to d().
                    p0(left + d().width())
                    i0(top + height)
                }
                val bottomLine: MultiRect = MultiRect.obtain().apply {
                    q0(d().top + (2 * height))
                    o0(d().left)
                    p0(left + d().width())
                    i0(top + height)
                }

                // Only the three double variants reach this inner when, so its else branch cannot
                // be taken.
                when (type) {
                    FormType.doubleRect -> {
                        canvas.drawRect(topLine, paint)
                        canvas.drawRect(bottomLine, paint)
                    }
                    FormType.doubleRectFirstPunctuated -> {
                        drawDots(canvas, topLine)
                        canvas.drawRect(bottomLine, paint)
                    }
                    FormType.doubleRectSecondPunctuated -> {
                        canvas.drawRect(topLine, paint)
                        drawDots(canvas, bottomLine)
                    }
                    else -> throw RuntimeException()
                }

                topLine.a()
                bottomLine.a()
            }
            FormType.rect -> {
                canvas.drawRect(d(), paint)
            }
            FormType.longLine -> {
                val rectHeight = (d().height()) / 2f
                val rect = MultiRect.obtain().apply {
                    q0(d().top)
                    o0(d().left)
                    p0(left + d().width())
                    i0(top + rectHeight)
                }
                // Corner radii of half the rect's height round both ends fully into a pill shape,
                // provided the rect is at least as wide as it is tall.
                canvas.drawRoundRect(rect, rect.height() / 2f, rect.height() / 2f, paint)
                rect.a()
            }
            FormType.longAndShortLine -> {
                val rectHeight = (d().height()) / 5f
                // The short bar is three quarters as thick as the long one. For a height of 40,
                // rectHeight is 8 and shortRectHeight is 6.
                val shortRectHeight = rectHeight * 0.75f
                val longRect = MultiRect.obtain().apply {
                    q0(d().top + rectHeight)
                    o0(d().left)
                    p0(left + d().width())
                    i0(top + rectHeight)
                }
                val shortRect = MultiRect.obtain().apply {
                    q0(d().bottom - shortRectHeight)
                    // These values lie a quarter of the width on either side of the centre. For
                    // width 200 and centerX 100, they are 50 and 150, so the short bar spans the
                    // middle half.
                    o0(d().centerX() - (d().width()) / 4f)
                    p0(d().centerX() + (d().width()) / 4f)
                    i0(top + shortRectHeight)
                }

                canvas.drawRoundRect(longRect, longRect.height() / 2f, longRect.height() / 2f, paint)
                canvas.drawRoundRect(shortRect, shortRect.height() / 2f, shortRect.height() / 2f, paint)

                longRect.a()
                shortRect.a()
            }
        }
    }

    /**
     * Draws the bar as a row of filled circles whose diameter equals the bar's height, each
     * starting one diameter after the previous one ends.
     */
    fun drawDots(canvas: Canvas, rect: MultiRect) {
        val radius = rect.height() / 2
        var currentX = rect.left + radius
        val end = rect.right - radius
        val midY = rect.centerY()

        // Centres stop before right minus radius. For left 0, right 40 and height 4, centres fall
        // at 2, 10, 18, 26 and 34. If the rect is narrower than its height, no dot is drawn.
        while (currentX < end) {
            canvas.drawCircle(currentX, midY, radius, paint)
            currentX += 4 * radius
        }
    }
    /**
     * The underlying paint element
     */
    val paint: Paint by lazy {
        Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            color = b.c
            style = Paint.Style.FILL
        }
    }

    /**
     * The rule how the design of this text design row will be drawn
     */
    enum class FormType {
        rect,
        doubleRect,
        doubleRectFirstPunctuated,
        doubleRectSecondPunctuated,
        longLine,
        longAndShortLine,
    }

}
