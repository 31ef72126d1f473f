/*
 * Holds a FloatArray assigned later; reading it unassigned throws
 * UninitializedPropertyAccessException.
 */
package app.image2

class FloatArrayHolder {
    lateinit var values: FloatArray
}
