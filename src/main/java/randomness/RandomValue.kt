package randomness

import java.util.Random

/**
 * A value a text design draws at random (a font, a row type, a mask chance ...). All random values
 * of a design get the same seed before a layout ([applySeed]), so one seed always gives the same
 * design for the same text.
 */
abstract class RandomValue<T> {

    private var random = Random(0L)

    /** Restarts the sequence of values from [seed]. */
    fun applySeed(seed: Long) {
        random = Random(seed)
    }

    /** The next value of the sequence. */
    abstract fun next(): T

    /** A number in 0 until [bound] from the seeded sequence. */
    protected fun nextInt(bound: Int): Int = random.nextInt(bound)
}

/** A whole number drawn evenly from the range [range] gives, e.g. `RandomIntValue { 0..2 }`. */
class RandomIntValue(private val range: () -> IntRange) : RandomValue<Int>() {
    override fun next(): Int {
        val values = range()
        require(!values.isEmpty()) { "empty range" }
        return values.first + nextInt(values.last - values.first + 1)
    }
}

/** An element drawn evenly from the list [list] gives (read at each draw). */
class RandomListValue<T>(private val list: () -> List<T>) : RandomValue<T>() {
    override fun next(): T {
        val values = list()
        require(values.isNotEmpty()) { "empty list" }
        return values[nextInt(values.size)]
    }
}

/** A roll that succeeds [hits] times out of [outOf], e.g. `ChanceRoll(2, 1)` half of the time. */
class ChanceRoll(private val outOf: Int, private val hits: Int) : RandomValue<Boolean>() {
    override fun next(): Boolean = nextInt(outOf) < hits

    /** [next] under the name the designs use. */
    fun roll(): Boolean = next()
}

/** Adds [value] to the random values of a design ([source]), so it gets the design's seed. */
fun <V : RandomValue<*>> bindRandomSource(value: V, source: MutableList<RandomValue<*>>): V {
    source.add(value)
    return value
}
