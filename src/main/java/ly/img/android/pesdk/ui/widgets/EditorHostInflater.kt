package ly.img.android.pesdk.ui.widgets

import android.view.LayoutInflater
import ly.img.android.pesdk.ui.activity.EditorHost

/** The inflater of the editor for [themeRes] (0: the editor's own), under the short name the title bar uses. */
fun EditorHost.H(themeRes: Int): LayoutInflater = checkNotNull(getInflater(themeRes)) { "The editor has no inflater yet" }
