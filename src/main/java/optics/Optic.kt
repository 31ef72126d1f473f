/*
 * Adapts a getter and a setter function to Converter, forwarding each get and set call to them
 * directly.
 */
package optics

class Optic(
    val setter: (Predicate, Any?) -> Any?, val getter: (Any) -> Any?
) : Converter<Any?, Any> {
    override operator fun get(whole: Any): Any? {
        return getter(whole)
    }

    override operator fun set(predicate: Predicate, part: Any?): Any? {
        return setter(predicate, part)
    }
}
