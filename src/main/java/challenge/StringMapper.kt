/*
 * Turns a string key into its mapped string through one method.
 */
package challenge

interface StringMapper {
    fun map(key: String): String
}
