package storage

import android.content.SharedPreferences
import app.editor.overlay.VideoEditorOverlayStateEntity
import com.google.gson.Gson
import mapper.CompositionPartMapper
import state.OverlayState

/**
 * Keeps the video editor's composition parts across launches, as JSON of the stored entity under one
 * preference key. get() gives an OverlayState with null parts when nothing is stored.
 */
class OverlayStateStorage(
    private val preferences: SharedPreferences,
    private val mapper: CompositionPartMapper,
    private val gson: Gson = Gson(),
) {
    fun get(): OverlayState {
        val json = preferences.getString(KEY, null) ?: return OverlayState()
        return mapper.toState(gson.fromJson(json, VideoEditorOverlayStateEntity::class.java))
    }

    fun save(state: OverlayState) {
        preferences.edit().putString(KEY, gson.toJson(mapper.toEntity(state))).apply()
    }

    fun clear() {
        preferences.edit().remove(KEY).apply()
    }

    private companion object {
        const val KEY = "video_editor_overlay_state"
    }
}
