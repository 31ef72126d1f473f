/*
 * Shows the video library: a category list on top of a grid with the clips of the selected
 * category, all backed by settings from the editor's StateHandler. Clicking a category stores its
 * index in UiStateVideoLibrary, loads that category's clips into the grid and collapses the expand
 * view. Clicking a clip hands it to LoadVideoClipTask. Clicking the add item starts the configured
 * add-video intent and passes the valid picked videos to AddVideoPartsTask. Both paths end in
 * close(). Views are bound in preAttach, before onAttached builds the adapters. While attached,
 * the panel listens to the category list so that removing the selected category reselects its
 * index.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import ly.img.android.pesdk.utils.AppContext

import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.LoadState.SourceType
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.EditorHost
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.resolveLocalUri
import ly.img.android.pesdk.utils.PanelAnimatorListener
import ly.img.android.pesdk.utils.ThreadUtils

open class VideoLibraryToolPanel
    @Keep
    constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
        DataSourceAdapter.OnItemClickListener<AbstractIdItem?>,
        DataSourceArrayList.ListChangeListener {

    private val uiConfig: UiConfigVideoLibrary = stateHandler[UiConfigVideoLibrary::class]
    private val compositionUiConfig: UiConfigComposition = stateHandler[UiConfigComposition::class]
    private val menuState: UiStateMenu = stateHandler[UiStateMenu::class]
    // Internal so that LoadVideoClipTask and AddVideoPartsTask can add parts to the composition.
    internal val videoComposition: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val uiStateVideoLibrary: UiStateVideoLibrary = stateHandler[UiStateVideoLibrary::class]


    private lateinit var categoryListAdapter: DataSourceAdapter
    private lateinit var videoListAdapter: DataSourceAdapter

    // Nullable because the layout may lack this view: the show animator then falls back to
    // videoListView, and the category click uses safe calls.
    private var expandView: DraggableExpandView? = null
    // Set in preAttach, so any use before that throws UninitializedPropertyAccessException.
    private lateinit var videoListView: RecyclerView
    private lateinit var categoryListView: RecyclerView

    override fun getLayoutResource() = LAYOUT

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        expandView = view.findViewById<DraggableExpandView>(R.id.video_library_panel)
        videoListView = view.findViewById<RecyclerView>(R.id.grid)
        categoryListView = view.findViewById<RecyclerView>(ly.img.android.pesdk.ui.R.id.optionList)
    }


    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        val categoriesList = uiConfig.categories
        // Registered here and removed in onDetached, so removal callbacks only arrive while the
        // panel is attached.
        categoriesList.addListener(this)

        categoryListAdapter = DataSourceAdapter()
        categoryListAdapter.setDataSource(categoriesList)
        categoryListAdapter.itemClickListener = this
        categoryListView.adapter = categoryListAdapter
        // Starts with no data source; the grid is filled only when a category is clicked.
        videoListAdapter = DataSourceAdapter()
        videoListAdapter.itemClickListener = this
        videoListView.adapter = videoListAdapter


        val items = categoriesList
        // Because add-video could be a VideoCat or a simple button
        // the select could be different
        val category =
            items.getOrNull(uiStateVideoLibrary.selectedCategoryIndex)
                ?: items.firstOrNull { it is VideoClipCategoryItem }

        // With an out-of-range index and no category item, nothing is selected and the grid stays
        // empty.
        if (category != null) {
            categoryListAdapter.setSelection(category)
            categoryListView.scrollToPosition(items.indexOf(category))
        }
    }

    override fun onItemClick(entity: AbstractIdItem?) {
        // Null entities and other item types fall through without effect.
        when (entity) {
            is VideoClipCategoryItem -> {
                // indexOf returns -1 if the entity is no longer in the configured list.
                uiStateVideoLibrary.selectedCategoryIndex = uiConfig.categories.indexOf(entity)
                uiStateVideoLibrary.dispatchEvent("UiStateVideoLibrary.SELECTED_CATEGORY_CHANGED", false)
                videoListView.scrollToPosition(0)
                videoListAdapter.setDataSource(entity.clips)
                // Posting defers the collapse until the view's message queue runs, after the
                // current click handling.
                expandView?.post { expandView?.collapse() }
            }
            is VideoClipItem -> {
                // The name adds System.identityHashCode(null), which is 0, so every such task gets
                // the same name, "LoadVideoClip0".
                LoadVideoClipTask("LoadVideoClip" + System.identityHashCode(null),this, entity).invoke()
            }
            is VideoClipAddItem -> {
                addVideoAction()
            }
        }
    }

    fun addVideoAction() {
        // Returns silently when there is no tool view or no editor activity. A context that is not
        // an EditorHost makes the cast throw.
        val editorActivity = ((toolView ?: return).context as EditorHost).getEditorActivity() ?: return
        val intent = Intent(compositionUiConfig.addVideoIntent)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            editorActivity.startActivityForResult(intent) { result, data ->
                if (data == null) return@startActivityForResult

                // A null data intent is ignored even on RESULT_OK, and any other result code adds
                // nothing.
                if (result == Activity.RESULT_OK) {
                    val list = ArrayList<VideoPart>()
                    val clipData = data.clipData

                    // Multi-select clip data takes precedence over the single data URI. For
                    // example, three picked items with one non-video yield two parts, and the
                    // rejected item is skipped without a message.
                    when {
                        clipData != null -> {
                            val count = clipData.itemCount
                            for (i in 0 until count) {
                                val addedUri = clipData.getItemAt(i).uri
                                val resolvedUri: Uri? = addedUri?.let { resolveLocalUri(stateHandler, it) }
                                if (resolvedUri != null && SourceType.detectTypeSafe(resolvedUri) === SourceType.VIDEO) {
                                    list.add(VideoPart(resolvedUri, 0, -1))
                                }
                            }
                        }
                        else -> {
                            val addedUri = data.data
                            val uri: Uri? = addedUri?.let { resolveLocalUri(stateHandler, it) }
                            if (uri != null && SourceType.detectTypeSafe(uri) === SourceType.VIDEO) {
                                list.add(VideoPart(uri, 0, -1))
                            } else {
                                // After this toast the list stays empty, yet AddVideoPartsTask
                                // still runs below and closes the panel.
                                Toast.makeText(AppContext.get(), R.string.imgly_add_video_invalid_video, Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    // Runs on the main thread whether or not the list is empty.
                    ThreadUtils.runOnMainThread(Runnable(AddVideoPartsTask(list, this)))
                }
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(AppContext.get(), R.string.imgly_add_video_no_provider_installed, Toast.LENGTH_LONG).show()
        }
    }

    fun close() {
        menuState.dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false)
    }

    override fun onDetached() {
        uiConfig.categories.removeListener(this)
    }

    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val outView = expandView ?: videoListView

        // The category list slides up from its own height, and the grid slides up from half of its
        // height. For example, a 600 px grid starts 300 px down while fading in.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(categoryListView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(categoryListView, "translationY", categoryListView.height.toFloat(), 0f),
            ObjectAnimator.ofFloat(outView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(outView, "translationY", outView.height / 2f, 0f)
        )
        animatorSet.addListener(PanelAnimatorListener(categoryListView, outView))
        animatorSet.duration = 300
        return animatorSet
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, videoListView.height.toFloat())
        )
        animatorSet.addListener(PanelAnimatorListener(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    // The panel records no settings in history and cannot be cancelled, so leaving it goes through
    // close().
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf()
    override val isCancelable = false
    final override fun feature(): Feature = Feature.VIDEO_LIBRARY

    // The add, change and invalidation callbacks are deliberately empty; only the two removal
    // callbacks react.
    override fun listItemAdded(data: MutableList<out Any?>, index: Int) {
    }

    override fun listItemsAdded(data: MutableList<out Any?>, from: Int, to: Int) {
    }

    override fun beforeListItemsRemoved(data: MutableList<out Any?>, from: Int, to: Int) {
    }

    override fun beforeListItemRemoved(data: MutableList<out Any?>, index: Int) {
    }

    override fun listItemRemoved(data: MutableList<out Any?>, index: Int) {
        // The check waits 100 ms and reads the selected index at that moment rather than at
        // removal time.
        videoListView.postDelayed({
            val selectedCategoryIndex = uiStateVideoLibrary.selectedCategoryIndex
            // Reselecting the same index picks whatever item now sits there. For example, removing
            // B from [A, B, C] while index 1 is selected makes C the selection.
            if(selectedCategoryIndex == index)
            {
                categoryListAdapter.deselectItem(index)
                categoryListAdapter.selectItem(index)
            }
        }, 100)
    }


    override fun listItemsRemoved(data: MutableList<out Any?>, from: Int, to: Int) {
        videoListView.postDelayed({
            val selectedCategoryIndex = uiStateVideoLibrary.selectedCategoryIndex
            // from is inclusive and to is exclusive. For example, from 2 and to 4 with selection 3
            // triggers reselection at index 3, while selection 4 does not.
            if(from <= selectedCategoryIndex && selectedCategoryIndex < to)
            {
                categoryListAdapter.deselectItem(selectedCategoryIndex)
                categoryListAdapter.selectItem(uiStateVideoLibrary.selectedCategoryIndex)
            }
        }, 100)
    }

    override fun listInvalid(data: MutableList<out Any?>) {
    }

    override fun listItemChanged(data: MutableList<out Any?>, index: Int) {
    }

    companion object {
        /** The id of this tool. */
        const val TOOL_ID = "imgly_tool_video_library"

        private val LAYOUT = R.layout.imgly_panel_video_library

        /**
         * This method will show the video library if this is enabled by
         * [Feature.VIDEO_LIBRARY]
         * and categories to show exists in
         * [UiConfigVideoLibrary.categories].
         *
         * @param stateHandler The [StateHandler] of the editor.
         * @return true if the video library has been opened, otherwise false
         */
        @Keep
        @JvmStatic
        fun openIfEnabled(stateHandler: StateHandler): Boolean {
            // Both conditions are required: the VIDEO_LIBRARY feature must be enabled and at least
            // one category must be configured; otherwise no tool is selected.
            if (stateHandler.hasFeature(Feature.VIDEO_LIBRARY) && stateHandler[UiConfigVideoLibrary::class].categories.size > 0) {
                stateHandler[UiStateMenu::class].selectTool(TOOL_ID)
                return true
            }
            return false
        }
    }

}
