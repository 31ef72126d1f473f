/*
 * Pairs a status with a string value. The code variant adds a length, and the simple one defaults
 * to an active status that does not request focus.
 */
package app.selection.model

sealed class Feedback(
    open val status: Status,
    open val value:String
){
    data class Code(val codeLength:Int,
                     override val status: Status,
                     override val value:String
    ): Feedback(status,value)

    data class Simple(override val status:Status,override val value:String):Feedback(status, value){
        constructor(s:String) : this(Status.Active(false),s)
    }
}
