// Written from its implementers in this tree (BaseEditorActivity and its EditorContextWrapper; the editor SDK's
// class is not part of it).
package ly.img.android.pesdk.ui.activity

import android.view.LayoutInflater
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * The editor as seen from a view's context: the editor activity itself, or the themed context
 * wrapper it inflates its views with. Panels and views reach the editor's state through it.
 */
interface EditorHost {
    /** An inflater for the editor's views, themed with [themeRes]. */
    fun getInflater(themeRes: Int): LayoutInflater?

    /** An inflater for the editor's views in the editor's theme. */
    fun getInflater(): LayoutInflater?

    fun getEditorActivity(): BaseEditorActivity?

    fun getAssetConfig(): AssetConfig?

    fun getStateHandler(): StateHandler?

    /** The themed context the editor's views are inflated in. */
    fun getContextWrapper(): BaseEditorActivity.EditorContextWrapper?
}
