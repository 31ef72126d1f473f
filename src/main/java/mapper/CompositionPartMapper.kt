package mapper

import app.editor.overlay.VideoEditorOverlayStateEntity
import app.editor.overlay.VideoEditorOverlayStateEntity.VideoEditorVideoOverlayEntity
import state.OverlayState

/**
 * Maps the editor's composition parts between their state form and the stored entity; a null part
 * list stays null both ways.
 */
class CompositionPartMapper {
    fun toEntity(state: OverlayState): VideoEditorOverlayStateEntity =
        VideoEditorOverlayStateEntity(
            state.parts?.map { VideoEditorVideoOverlayEntity(it.source, it.startTime, it.endTime) }
        )

    fun toState(entity: VideoEditorOverlayStateEntity): OverlayState =
        OverlayState(
            entity.video?.map { OverlayState.OverlayPartState(it.uri, it.trimStart, it.trimEnd) }
        )
}
