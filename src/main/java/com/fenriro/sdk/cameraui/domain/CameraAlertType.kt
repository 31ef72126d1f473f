/*
 * Defines the camera's confirmation alerts: each constant bundles a message, a description, an
 * icon and positive and negative button texts as resource ids, exposed through the
 * CameraAlertResources interface so alert code can read any constant the same way.
 */
package com.fenriro.sdk.cameraui.domain

import alert.EditorAlert as CameraAlertResources
import androidx.annotation.AttrRes
import us.calrivo.R

/**
 * Alert types used by the camera UI.
 * */
enum class CameraAlertType(override val messageResId: Int,
                           override val descriptionResId: Int,
                           @AttrRes override val iconResId: Int,
                           override val positiveTextResId: Int,
                           override val negativeTextResId: Int) : CameraAlertResources {

    DELETE_LAST_VIDEO(R.string.alert_delete_video_message,
                      R.string.alert_delete_video_desc,
                      R.attr.alert_camera_delete_video,
                      R.string.alert_delete_video_positive,
                      R.string.alert_delete_video_negative),

    SAVE(R.string.alert_save_video_chunk_message,
         R.string.alert_save_video_chunk_desc,
         R.attr.alert_camera_save,
         R.string.alert_save_video_positive,
         R.string.alert_save_video_negative),

    RESET_ALL(R.string.alert_reset_all_message,
              R.string.alert_reset_all_desc,
              R.attr.alert_camera_reset_all,
              R.string.alert_reset_all_positive,
              R.string.alert_reset_all_negative)
}
