/*
 * Action that does nothing when invoked; used as a default callback.
 */
package ly.img.android.pesdk.utils

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
