// Stand-in for the editor SDK's RevertStrategy (ly.img.android.pesdk.backend.model.constant), not
// served here: how a settings value is put back when the history reverts it (Settings.revertTo).
package ly.img.android.pesdk.backend.model.constant

enum class RevertStrategy {
    /** Not reverted. */
    NONE,
    /** The saved value is set back as it is. */
    PRIMITIVE,
    /** A copy of the saved value is set back. */
    CLONE_REVERT,
    /** The current value restores itself from the saved one. */
    REVERTIBLE_INTERFACE,
    /** The layer list is refilled from the saved items. */
    SETTINGS_LIST_REVERT
}
