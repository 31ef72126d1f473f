/*
 * Maps each draft alert kind to the resources its dialog needs by implementing the imported alert
 * interface through constructor properties. Every constant supplies four string resource IDs and
 * one theme attribute ID, and callers read them through the interface, so the enum holds no logic
 * of its own.
 */
package com.fenriro.sdk.core.domain

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import us.calrivo.R
import alert.EditorAlert as DraftAlertInfo

enum class DraftAlertType constructor(
    @StringRes
    override val messageResId: Int,
    @StringRes
    override val descriptionResId: Int,
    @AttrRes
    override val iconResId: Int,
    @StringRes
    override val positiveTextResId: Int,
    @StringRes
    override val negativeTextResId: Int
) : DraftAlertInfo {
    REMOVE(
        messageResId = R.string.draft_alert_remove,
        descriptionResId = R.string.draft_alert_remove_desc,
        iconResId = R.attr.alert_draft_remove_icon_res,
        positiveTextResId = R.string.draft_alert_delete_positive,
        negativeTextResId = R.string.draft_alert_remove_negative,
    ),
    SAVE(
        messageResId = R.string.draft_alert_save,
        descriptionResId = R.string.draft_alert_save_desc,
        iconResId = R.attr.alert_draft_save_icon_res,
        positiveTextResId = R.string.draft_alert_save_positive,
        negativeTextResId = R.string.draft_alert_save_negative
    ),
    UPDATE(
        messageResId = R.string.draft_alert_update,
        descriptionResId = R.string.draft_alert_update_desc,
        iconResId = R.attr.alert_draft_update_icon_res,
        positiveTextResId = R.string.draft_alert_update_positive,
        negativeTextResId = R.string.draft_alert_update_negative
    ),
    RESTORE(
        messageResId = R.string.draft_alert_restore,
        descriptionResId = R.string.draft_alert_restore_desc,
        iconResId = R.attr.alert_draft_restore_icon_res,
        positiveTextResId = R.string.draft_alert_restore_positive,
        negativeTextResId = R.string.draft_alert_restore_negative
    ),
}
