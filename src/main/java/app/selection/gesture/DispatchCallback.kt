/*
 * Runs one of several callbacks chosen by an integer id, casting the captured object to the type
 * that branch expects. Id 0 passes a pointer change's movement to the drag handler and consumes
 * the change. Id 1 stores a converted date, or null. Any other id returns a delegated result,
 * while ids 0 and 1 return Unit.
 */
package app.selection.gesture

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange

internal class DispatchCallback
    (private val id: Int, private val captured: Any?) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when(id){
            0->
                invoke((arg as PointerInputChange))

            1 -> {
                val dateMillis = arg as Long?
                val stateData = captured as J0.Y1_2
                val selectedDate = stateData.e
                if (dateMillis != null) {
                    val date = stateData.b.k(dateMillis)
                    val yearRange = stateData.a
                    val year = date.a
                    // A year outside the range throws IllegalArgumentException before the selected
                    // value is written, so the old value stays.
                    require(yearRange.contains(year)) {
                        "The provided date's year ($year) is out of the years range of $yearRange."
                    }
                    selectedDate.value = date
                } else {
                    selectedDate.value = null
                }
            }

            else -> {return z1.I_2(captured as z1.w0_2)}
        }
        return Unit
    }


    fun invoke(pointerInputChange: PointerInputChange) {
        val delta = pointerInputChange.positionChange()
        (captured as HapticFeedbackHandler).onDrag(delta)
        pointerInputChange.consume()
    }
}
