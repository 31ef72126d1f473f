// Stand-in for the editor SDK's RevertibleField (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * Marks a field of a [Settings] class whose value the edit history saves and reverts, with the
 * [strategy] used to copy and restore it. [isOnlyHasChangesMarker]: only compared, never reverted;
 * [isNonHasChangesMarker]: reverted, but ignored when looking for changes.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class RevertibleField(
    val strategy: RevertStrategy = RevertStrategy.PRIMITIVE,
    val isOnlyHasChangesMarker: Boolean = false,
    val isNonHasChangesMarker: Boolean = false,
)
