/*
 * Models a block of text spans laid out after an indent style's span. breakLine and collectRects
 * walk the children in order, carrying an offset that starts past an optional one-position prefix
 * plus the style span's text length; both add an empty head span when there are no children.
 * findLeafAt returns the first span with text, and collapses the children when none has any.
 */
package richtext

import formatting.FormatDefaults
import printing.TextPrinter
import ranges.ClampUtils
import spans.TextSpan
import styles.DefaultStyle
import styles.IndentStyle

class TextBlock(
    var paragraphStyle: FormatDefaults = defaultStyle,
    var type: IndentStyle = DefaultStyle()
) {
    companion object {
        val defaultStyle = FormatDefaults()

        /**
         * True when there are no children or every child reports isEmpty.
         */
        fun allChildrenEmpty(block: TextBlock): Boolean {
            if (block.children.isEmpty()) {
                return true
            }
            for (span in block.children) {
                if (!span.isEmpty()) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Mutated in place by findLeafAt, breakLine and collectRects.
     */
    val children: MutableList<TextSpan>;

    init {
        children = ArrayList()
    }

    /**
     * Checks each child itself before its descendants. A startOffset of -1 leaves rects untouched;
     * otherwise the rect spans the text, e.g. offset 4 with text "abc" gives clamp(4, 7).
     */
    fun findLeafAt(startOffset: Int): TextSpan? {
        // Return the first span with text, searching depth-first
        for (child in children) {
            if (child.text.length > 0) {
                if (startOffset != -1) {
                    child.rect = ClampUtils.clamp(startOffset, child.text.length + startOffset)
                }
                return child
            }
            val found = child.findLeafAt(startOffset)
            if (found != null) return found
        }

        val firstChild = this.children.firstOrNull()
        // Everything but the first child is dropped, and so are that child's own children.
        this.children.clear()
        // No span has text: keep only the first child, emptied and repositioned
        if (firstChild != null) {
            firstChild.children.clear();
            if (startOffset != -1) {
                firstChild.rect = ClampUtils.clamp(startOffset, firstChild.text.length + startOffset)
            }
            this.children.add(firstChild)
        }
        return firstChild
    }
    @Suppress("SameParameterValue")
    fun breakLine(
        prefixLength: Int,
        availableWidth: Int,
        startOffset: Int,
        includeLeadingMargin: Boolean
    ): Pair<Int, TextSpan?> {
        // Any positive prefixLength adds exactly one position: start 10 with prefix 3 gives 11.
        val prefixOffset = startOffset + if (prefixLength > 0) 1 else 0

        val margin = this.type.createSpan()
        margin.parent = this

        val numberBox = this.type.createSpan()
        // The numberBox rect and the running offset use a fresh style span's text length:
        // prefixOffset 11 with length 2 gives rect 11..13 and offset 13.
        numberBox.rect = ClampUtils.clamp(prefixOffset, prefixOffset + this.type.createSpan().text.length)
        var currentOffset = prefixOffset + this.type.createSpan().text.length

        // Empty line case - initialize head leaf
        if (children.isEmpty()) {
            this.children.add(TextSpan(parent = this, rect = ClampUtils.clamp(currentOffset, currentOffset)))
        }

        // Check if we've exceeded available width
        if (currentOffset > availableWidth) {
            // When the style span alone passes the width, the first span with text, moved to this
            // offset, is returned as the break point.
            val lastAvailable = findLeafAt(currentOffset)
            return Pair(currentOffset, lastAvailable)
        }

        // Process each child
        for (child in children) {
            // Each child returns its end offset and a break span; the first non-null span ends the
            // walk, otherwise the offset carries on to the next child.
            val result = child.breakLine(availableWidth, currentOffset, includeLeadingMargin)
            if (result.second != null) {
                return result
            }
            currentOffset = result.first
        }

        // A null span means the whole block fit within availableWidth.
        return Pair(currentOffset, null)
    }

    @Suppress("SameParameterValue")
    fun collectRects(
        availableWidth: Long,
        prefixLength: Int,
        startOffset: Int
    ): Pair<Int, MutableList<Any?>> {

        // Uses the same offset arithmetic as breakLine but has no width check.
        val prefixOffset = startOffset + if (prefixLength > 0) 1 else 0

        val margin = this.type.createSpan()
        margin.parent = this

        val numberBox = this.type.createSpan()
        numberBox.rect = ClampUtils.clamp(prefixOffset, prefixOffset + this.type.createSpan().text.length)
        var currentOffset = prefixOffset + this.type.createSpan().text.length

        // Empty line case - initialize head leaf
        if (children.isEmpty()) {
            this.children.add(TextSpan(parent = this, rect = ClampUtils.clamp(currentOffset, currentOffset) ))
        }

        val rectList: MutableList<Any?> = ArrayList()
        for (child in children) {
            // Note the child takes the offset first and the width second, the reverse of this
            // method's own order.
            var result = child.collectRects(currentOffset, availableWidth)
            rectList.addAll(result.second)
            currentOffset = result.first
        }

        return Pair(currentOffset, rectList)
    }

    /**
     * With the flag false the style span must also be complete; with it true only the children are
     * checked.
     */
    fun isLayoutComplete(onlyCheckLayoutStyle: Boolean): Boolean {
        if (!onlyCheckLayoutStyle && !this.type.createSpan().isLayoutComplete()) {
            return false
        }

        if(this.children.isEmpty()) { return true }

        for (child in this.children) {
            if (!child.isLayoutComplete()) {
                return false
            }
        }

        return true
    }



    /**
     * Prints a header with the style span, then each child with its index via TextPrinter.
     */
    override fun toString(): String {
        val indent = " -"
        val builder = StringBuilder()
        builder.append(indent).append(" Start Text: ${type.createSpan()}").append('\n')
        for (index in this.children.indices) {
            TextPrinter.print(builder, index, this.children[index], indent)
        }
        return builder.toString()
    }

}
