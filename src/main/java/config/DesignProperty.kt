package config

/**
 * An option of a text design the user can change in the layout panel (alignment, row type,
 * spacing ...); [value] is the option's current value.
 */
abstract class DesignProperty<T> {
    abstract val value: T
}

/** One of a fixed set of [choices] (e.g. the alignments); the first one until [select]ed otherwise. */
class ChoiceProperty<T>(private val choices: () -> Array<T>) : DesignProperty<T>() {
    var index = 0
        private set

    val options: Array<T> get() = choices()

    override val value: T get() = choices()[index]

    /** Selects the choice at [index] (taken modulo the number of choices, so stepping wraps around). */
    fun select(index: Int) {
        this.index = Math.floorMod(index, choices().size)
    }
}

/** One of the row types the design offers; the first one until [select]ed otherwise. */
class RowsProperty<T>(private val rows: () -> List<T>) : DesignProperty<T>() {
    var index = 0
        private set

    val options: List<T> get() = rows()

    override val value: T get() = rows()[index]

    /** Selects the row type at [index] (taken modulo the number of rows). */
    fun select(index: Int) {
        this.index = Math.floorMod(index, rows().size)
    }
}

/**
 * The share of a block's width its text takes ([MIN]..[MAX]); the rest is the gap around the
 * text.
 */
class SpacingProperty(initial: Float = DEFAULT) : DesignProperty<Float>() {
    override var value: Float = initial.coerceIn(MIN, MAX)
        set(value) {
            field = value.coerceIn(MIN, MAX)
        }

    companion object {
        const val MIN = 0.5f
        const val MAX = 1f
        const val DEFAULT = 0.8f
    }
}

/** Adds this property to the options of a design ([list]), in the order they are shown. */
fun <P : DesignProperty<*>> P.register(list: MutableList<DesignProperty<*>>): P {
    list.add(this)
    return this
}
