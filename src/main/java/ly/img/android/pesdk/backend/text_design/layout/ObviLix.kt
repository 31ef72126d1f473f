package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import app.obvilix.TextLayout
import block.LayoutBlock
import config.DesignProperty
import decoration.LayoutDecorator
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import randomness.RandomIntValue
import randomness.RandomValue
import randomness.bindRandomSource
import style.BlockAttributes
import text.layout.ImageBlock
import textline.LayoutedTextLine
import textmeasure.TextLine
import textmeasure.TypefaceHolder

/**
 * Base of the text designs: turns a text into a [TextLayout] of rows in a space [LAYOUT_WIDTH]
 * units wide. The text is normalized ([normalizeText]), split into lines of words, grouped into
 * rows ([buildRows]) and every row is laid out as one block ([layoutWord]) in a font the design
 * picks ([chooseFont]). The random choices of a design ([randomValues]) all get the same seed
 * before a layout, so a seed always gives the same design for the same text.
 */
abstract class ObviLix : AbstractAsset {

    /** Ids of the fonts (FontAsset) the rows are set in. */
    val fonts: List<String>

    /** The editor's state handler, set before a layout; the fonts are looked up in its asset config. */
    var stateHandler: StateHandler? = null

    /** The asset config of [stateHandler], read when used. */
    val assetConfig: Lazy<AssetConfig> = object : Lazy<AssetConfig> {
        override val value: AssetConfig
            get() = checkNotNull(stateHandler) { "text design $id has no state handler" }.getState(AssetConfig::class.java)

        override fun isInitialized(): Boolean = stateHandler != null
    }

    /** The random choices of this design, seeded together before each layout. */
    val randomValues = ArrayList<RandomValue<*>>()

    /** The options of this design the user can change, in the order they are shown. */
    val propertyList = ArrayList<DesignProperty<*>>()

    /** Free space around the rows, as fractions of the layout width. */
    val relativeInsets: MultiRect = MultiRect.obtainPermanent().apply { set(0.05f, 0.05f, 0.05f, 0.05f) }

    /** Space between two rows, as a fraction of the layout width. */
    var relativeLineSpacing: Float = 0.01f

    private val fontRandom = RandomIntValue { fonts.indices }.also { bindRandomSource(it, randomValues) }

    /** Drawn behind the rows, or null for none. */
    open val background: LayoutDecorator?
        get() = null

    constructor(identifier: String, fonts: List<String>) : super(identifier) {
        this.fonts = fonts
    }

    constructor(parcel: Parcel) : super(parcel) {
        fonts = parcel.createStringArrayList()!!
        relativeInsets.set(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat())
        relativeLineSpacing = parcel.readFloat()
    }

    override val configType: Class<out AbstractAsset>
        get() = ObviLix::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Same order as the Parcel constructor reads.
        dest.writeStringList(fonts)
        dest.writeFloat(relativeInsets.left)
        dest.writeFloat(relativeInsets.top)
        dest.writeFloat(relativeInsets.right)
        dest.writeFloat(relativeInsets.bottom)
        dest.writeFloat(relativeLineSpacing)
    }

    /** Seeds all random values of this design with [seed]. */
    fun applySeed(seed: Long) {
        for (value in randomValues) value.applySeed(seed)
    }

    /** Lays [text] out as rows of blocks. */
    open fun createLayout(text: String): TextLayout {
        val normalized = normalizeText(text)
        val rows = buildRows(splitLines(normalized))
        val width = LAYOUT_WIDTH * (1f - relativeInsets.left - relativeInsets.right)
        val laidOut = layoutLines(rows, width)
        return TextLayout(normalized, laidOut, MultiRect.obtainCopy(relativeInsets), relativeLineSpacing, laidOut, background)
    }

    /** The text with surrounding blanks removed and runs of blanks within a line made one space. */
    open fun normalizeText(inputText: String): String =
        inputText.trim().lines().joinToString("\n") { it.trim().replace(BLANKS, " ") }

    /** The words of each non-empty line of [text]. */
    open fun splitLines(text: String): ArrayList<TextLine> =
        text.lines().map { line -> TextLine(line.split(' ').filter { it.isNotEmpty() }) }
            .filterTo(ArrayList()) { it.isNotEmpty() }

    /** The most words a row takes. */
    open val maxWordsPerRow: Int
        get() = MAX_WORDS_PER_ROW

    /** Groups the words of the input lines into rows: a line of more than [maxWordsPerRow] words is split evenly. */
    open fun buildRows(inputLines: ArrayList<TextLine>): ArrayList<TextLine> {
        val rows = ArrayList<TextLine>()
        for (line in inputLines) {
            val count = (line.size + maxWordsPerRow - 1) / maxWordsPerRow
            for (chunk in line.chunk(count)) rows.add(TextLine(chunk.split(' ')))
        }
        return rows
    }

    /**
     * Lays every row out [width] units wide in the font [chooseFont] gives; a plain block is as high
     * as its text at that width.
     */
    open fun layoutLines(lines: ArrayList<TextLine>, width: Float): ArrayList<LayoutedTextLine> {
        val rows = ArrayList<LayoutedTextLine>(lines.size)
        for ((index, words) in lines.withIndex()) {
            val attributes = BlockAttributes(chooseFont(index, words)).also { it.lineIndex = index }
            rows.add(layoutWord(words, index, width, attributes).also { prepareRow(it, width) })
        }
        return rows
    }

    /**
     * Finishes the layout of [row]: it gets the [width] if it has none, a plain block gets the
     * height of its text, and a block is laid out, so its size is final before the layout is measured.
     */
    protected fun prepareRow(row: LayoutedTextLine, width: Float) {
        if (row.size.width <= 0f) row.size.width = width
        if (row is LayoutBlock) {
            if (row !is ImageBlock && row.size.height <= 0f) row.size.height = textHeight(row.words, row.attributes.font, row.size.width)
            row.elements
        }
    }

    /** The font of row [index]: one of [fonts], drawn at random. */
    open fun chooseFont(index: Int, words: TextLine): FontAsset {
        val id = fonts[fontRandom.next()]
        return assetConfig.value.getAssetById(FontAsset::class.java, id) ?: throw NoSuchElementException("font $id is not registered")
    }

    /** Row [index]: a plain block with [words] filling its width. */
    open fun layoutWord(words: TextLine, index: Int, width: Float, attributes: BlockAttributes): LayoutedTextLine =
        LayoutBlock(words, 0f, attributes)

    /** Height of [words] in [font] when they fill [width]. */
    protected fun textHeight(words: TextLine, font: FontAsset, width: Float): Float {
        val text = words.joinToString(" ")
        if (text.isEmpty()) return 0f
        val bounds = TypefaceHolder(font).measure(text, MEASURE_TEXT_SIZE)
        val height = if (bounds.width() > 0f) width * bounds.height() / bounds.width() else 0f
        bounds.recycle()
        return height
    }

    companion object {
        /** Width of the layout space the rows are laid out in. */
        const val LAYOUT_WIDTH = 1000f
        const val MAX_WORDS_PER_ROW = 3
        private const val MEASURE_TEXT_SIZE = 1000f
        private val BLANKS = Regex("[ \\t]+")
    }
}
