/*
 * Forwards the chosen resource's id to the overlay's action callback through onGalleryItemDeleted.
 * Nothing happens when no callback is set.
 */
package com.fenriro.sdk.cameraui.ui.widget

import gallery.SimpleGalleryResource

internal class ResourceSelectedListener(
    private val overlayView: CameraOverlayView
) : (SimpleGalleryResource) -> Unit {
    override fun invoke(resource: SimpleGalleryResource) {
        overlayView.actionCallback?.onGalleryItemDeleted(resource.id)
    }
}
