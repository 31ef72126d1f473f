package optics

/**
 * Two-way access to a part [A] of a whole [B]: [get] reads the part out of the whole [o]; [set]
 * returns the result of writing the part [o], the predicate [p] being passed through to it.
 */
interface Converter<A, B> {
    operator fun get(o: B): A

    operator fun set(p: Predicate, o: A): A
}
