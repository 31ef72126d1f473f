package optics

/**
 * Two-way access to a part [A] of a whole [B]: [get] reads the part out of the [whole]; [set]
 * returns the result of writing the [part], the [predicate] being passed through to it.
 */
interface Converter<A, B> {
    operator fun get(whole: B): A

    operator fun set(predicate: Predicate, part: A): A
}
