/*
 * Wraps a one-argument callback and its fixed String argument as a no-argument function.
 */
package app.comments

class ParamAction(val action: (String) -> Unit, val argument: String): () -> Unit {
    override fun invoke() {
        action(argument)
    }
}
