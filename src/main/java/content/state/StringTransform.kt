/*
 * Maps one string to another; each implementation defines the mapping.
 */
package content.state

interface StringTransform {

    fun transform(value: String): String

}
