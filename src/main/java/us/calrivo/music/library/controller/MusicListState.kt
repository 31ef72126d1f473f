/*
 * Immutable state for a paged music list, holding content, query, playback state and the refresh
 * and load-more flags. Each method returns a changed copy instead of mutating.
 */
package us.calrivo.music.library.controller

import content.ContentState

import paging.PagedList

import screen.ScreenState

import track.MusicItem

data class MusicListState(
    val contentState: ContentState<PagedList<MusicItem>>,
    val query: String,
    val playingState: PlayingState,
    override val screenName: String,
    val refreshVisible: Boolean,
    val refreshEnabled: Boolean,
    val loadMoreVisible: Boolean
) : ScreenState {

    /**
     * Keeps the new page's order; the match is the first old item with the same track id, found by
     * linear search over the old list.
     */
    fun mergeContent(content: PagedList<MusicItem>): MusicListState {
        val oldContentData = contentState.dataOrNull()
        // Items already shown keep their flags when the same track comes again
        val newData = PagedList<MusicItem>(content.size, content.paging).apply {
            content.forEach { element ->
                val oldElement = oldContentData?.find { it.track.id == element.track.id }
                add(
                    oldElement?.let {
                        element.copy(
                            selected = oldElement.selected,
                            pausedManually = oldElement.pausedManually,
                            playing = oldElement.playing
                        )
                    } ?: element
                )
            }
        }
        // Whatever came before, the result is Loaded, with both indicators hidden and refresh
        // enabled.
        return copy(
            contentState = ContentState.Loaded(newData),
            refreshVisible = false,
            refreshEnabled = true,
            loadMoreVisible = false
        )
    }

    /**
     * Resets only playing, keeping selected and pausedManually; a state that isn't Loaded comes
     * back unchanged.
     */
    fun clearItemFlags(): MusicListState {
        val newContent = (contentState as? ContentState.Loaded<PagedList<MusicItem>>)?.let {
            ContentState.Loaded(
                PagedList<MusicItem>(it.data.size, it.data.paging).apply {
                    it.data.forEach { old ->
                        add(old.copy(playing = false))
                    }
                }
            )
        } ?: contentState
        return copy(contentState = newContent)
    }

    fun withPlayingState(state: PlayingState): MusicListState = copy(playingState = state)

    enum class PlayingState {
        PLAYING, PAUSED_MANUAL, PAUSED_SYSTEM, NOT_PLAYING
    }
}
