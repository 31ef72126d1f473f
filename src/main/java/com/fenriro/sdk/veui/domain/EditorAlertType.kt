/*
 * Defines two editor alerts, and each one supplies the five resource ids that EditorAlert
 * declares: message, description, icon, positive text and negative text.
 */
package com.fenriro.sdk.veui.domain

import alert.EditorAlert
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import us.calrivo.R

/**
 * Entries pass their resources by position, so swapping two string ids still compiles. The icon is
 * a theme attribute id, not a direct resource id.
 */
enum class EditorAlertType(
    @StringRes override val messageResId: Int,
    @StringRes override val descriptionResId: Int,
    @AttrRes override val iconResId: Int,
    @StringRes override val positiveTextResId: Int,
    @StringRes override val negativeTextResId: Int,
) : EditorAlert {

    RESET_ALL(
        R.string.editor_alert_reset_all,
        R.string.editor_alert_reset_all_desc,
        R.attr.alert_editor_reset_all,
        R.string.editor_alert_reset_all_positive,
        R.string.editor_alert_reset_all_negative
    ),
    RESET_EFFECTS(
        R.string.editor_alert_reset_effects,
        R.string.editor_alert_reset_effects_desc,
        R.attr.alert_editor_reset_effects,
        R.string.editor_alert_reset_effects_positive,
        R.string.editor_alert_reset_effects_negative
    )
}
