/*
 * Shows the music library screen: it binds the layout, routes view model events to closing or to
 * the presenter, and feeds debounced search text to the view model. Audio goes through a shared
 * player, and a playbackStopped flag links the calls: onPlayAudio and onResumeAudio clear it,
 * while onPauseAudio and the error listener set it. B0 resumes the player only while the flag is
 * clear. The view model and presenter are created lazily, while the player is fetched from its
 * holder when the fragment is constructed.
 */
package us.calrivo.music.library.presentation.frame.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import audio.Audio
import audioplayer.AudioPlayerHolder
import com.google.android.material.snackbar.Snackbar
import edittext.textChanges
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import listener.CancelClickListener
import musiclibrary.MusicLibraryPresenter
import musiclibrary.MusicLibraryViewModel
import musiclibrary.MusicPageChangeCallback
import musiclibrary.MusicPlaybackController
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.java.KoinJavaComponent.inject
import pager.addPageChangeCallback
import sc.v0_2
import sc.y0_2
import search.SearchEditorActionListener
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.music.library.controller.entity.MusicCategory
import us.calrivo.music.library.controller.frame.event.MusicLibraryEvent
import us.calrivo.music.library.presentation.databinding.FragmentMusicLibraryBinding

class MusicLibraryFragment :
    Fragment(R.layout.fragment_music_library),
    MusicPlaybackController {

    private val scopeDelegate = ScopeReadOnlyProperty { lifecycle }
    private val bindingDelegate = viewBinding { view -> FragmentMusicLibraryBinding.bind(view) }
    private val scope by scopeDelegate
    val binding by bindingDelegate

    // The scope is resolved eagerly; only the view model itself is created lazily.
    private val viewModelLazy = scope.let { domainScope ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED makes the first read create the view model exactly once, even when
            // reads come from several threads.
            domainScope.getViewModel<MusicLibraryViewModel>(
                owner = { ViewModelOwner.from(this) },
            )
        }
    }
    val viewModel by viewModelLazy

    /**
     * Only TOP passes the filter, so the presenter gets a one-element list. The exhaustive when
     * forces a choice for any new MusicCategory entry.
     */
    private val audioCategories = MusicCategory.entries.filter {
        when (it) {
            MusicCategory.TOP -> true
            MusicCategory.FAVORITES -> false
        }
    }
    /**
     * Property initializers run in order, so audioCategories is already set when this lazy is
     * built.
     */
    private val presenterLazy = setupDependencies()

    val presenter by presenterLazy

    private val playerHolderLazy = inject<AudioPlayerHolder>(AudioPlayerHolder::class.java)
    /**
     * Reading value here resolves the holder during construction, so it must be injectable before
     * the fragment exists.
     */
    private val player = playerHolderLazy.value.getPlayer()
    /**
     * True once playback was paused by the user or failed, so B0 leaves it off.
     */
    private var playbackStopped = false

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)
        player.setRepeatMode(1)
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is MusicLibraryEvent.Close -> {
                    N0().finish()
                }
                is MusicLibraryEvent.RenderName -> {
                    presenter.renderName(
                        event.name,
                    )
                }
            }
        }
        val playbackErrorListener =
            object : y0_2.e_2 {
                override fun c(error: v0_2) {
                    // Setting the flag keeps B0 from resuming a track that just failed.
                    playbackStopped = true
                    Snackbar.make(
                        binding.root,
                        g0(R.string.music_library_playback_error),
                        Snackbar.LENGTH_SHORT,
                    ).n()
                }
            }
        player.addListener(playbackErrorListener)
        // The player outlives the view: its listener goes with the view, so a later error neither
        // reaches a destroyed binding nor shows one snackbar per view created.
        viewLifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) player.removeListener(playbackErrorListener)
            },
        )

        with(binding) {
            toolbar.setNavigationOnClickListener(CancelClickListener(this@MusicLibraryFragment))
            viewPagerMusic.addPageChangeCallback(MusicPageChangeCallback(this@MusicLibraryFragment, this))
            with(editTextSearch) {
                // Typing "abc" quickly yields one call 300 ms after the last key. That call reads
                // the field's current text, and collection stops with the view's lifecycle.
                textChanges()
                    .debounce(300)
                    .onEach { viewModel.onSearchTextChanged(text.toString()) }
                    .launchIn(viewLifecycleOwner.lifecycleScope)
                setOnEditorActionListener(SearchEditorActionListener(this@MusicLibraryFragment, this))
            }
        }
    }

    override fun onResumeAudio() {
        player.resume()
        playbackStopped = false
    }

    override fun onPlayAudio(audio: Audio) {
        playbackStopped = false
        player.play(audio, true)
    }

    override fun onPauseAudio() {
        playbackStopped = true
        player.pause()
    }

    /**
     * After super, resumes only if playback was not stopped. For example, after onPauseAudio a
     * call here keeps the player paused.
     */
    override fun B0() {
        super.B0()
        if (!playbackStopped) {
            player.resume()
        }
    }

    /**
     * Pauses without setting the flag, so a later B0 restarts playback that was running before.
     */
    override fun z0() {
        super.z0()
        player.pause()
    }

    override fun v0() {
        super.v0()
        player.stop()
    }

    /**
     * Returns an unresolved lazy; reading presenter builds it with this fragment and the TOP-only
     * category list.
     */
    private fun setupDependencies(): Lazy<MusicLibraryPresenter> {
        return lazy {
            MusicLibraryPresenter(this, audioCategories)
        }
    }
}
