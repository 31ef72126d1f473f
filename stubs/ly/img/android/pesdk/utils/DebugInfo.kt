// Stand-in for the editor SDK's DebugInfo (ly.img.android.pesdk.utils), written from its callers in
// this tree (MultiRect): where a misuse came from, for the log line that reports it.
package ly.img.android.pesdk.utils

object DebugInfo {
    /**
     * The frame [depth] calls above the caller of this method ("Class.method(File:line)"), or
     * "unknown" when the stack is not that deep.
     */
    @JvmStatic
    fun callerInfo(depth: Int): String {
        val stack = Throwable().stackTrace
        // stack[0] is this method, stack[1] its caller.
        val frame = stack.getOrNull(depth + 1) ?: return "unknown"
        return "${frame.className}.${frame.methodName}(${frame.fileName}:${frame.lineNumber})"
    }

    /** The current stack, one frame a line, without this method's own frame. */
    @JvmStatic
    fun stackInfo(): String =
        Throwable().stackTrace.drop(1).joinToString(separator = "\n") { "\tat $it" }
}
