/*
 * Either no range, or a limit given by min and max.
 */
package content.state

sealed interface RangeState {

    data object None : RangeState

    data class Limit(val min: Int, val max: Int) : RangeState

}
