/*
 * Holds the settings for the composition panel: whether video clips may be added, the intent used
 * to pick them, and the quick option lists for the panel and its trim view. Each setting is a
 * delegated property declared with its default value and its Java class, so a new instance starts
 * from these defaults. The object can be passed as a Parcelable: CREATOR rebuilds it through the
 * parcel constructor, and the no-argument constructor passes null to that same constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.ui.panels.item.OptionItem

/**
 * Model to configure the composition panel.
 */
open class UiConfigComposition : ImglySettings {

    /**
     * True to allow adding video clips.
     * Default is `true`.
     */
    var allowAddVideoClips by DelegatedProperty(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
    * Add VideoClip - Intent
    *
    * Create an own intent to get just the video Uri to add the file
    */
    var addVideoIntent by DelegatedProperty(
        Intent(Intent.ACTION_PICK).apply {
            // setDataAndType sets the URI and the MIME type in one call, because calling setData
            // or setType alone clears the other value.
            setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
            // When multiple selection is allowed, a picker may return several videos in the
            // result's clip data instead of a single data Uri.
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        },
        Intent::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
    * Quick options of the composition panel.
    */
    var quickOptionList by DelegatedProperty(
        DataSourceArrayList<OptionItem>(0).apply {
            val spacer = emptyList<OptionItem>()
            // The cast lets the OptionItem list be passed where fillGroups expects AbstractItem
            // elements. The three groups are an empty one, the play/pause toggle with id 0, and
            // another empty one.
            SpaceItem.GroupSpacer.fillGroups(this as DataSourceArrayList<ly.img.android.pesdk.ui.panels.item.AbstractItem>, listOf(
                spacer,
                listOf(ToggleOption(
                    0,
                    R.string.imgly_tool_mainmenu_title,
                    ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                )),
                spacer,
            ))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
    * Quick options of the trim view.
    */
    var quickOptionListTrimView by DelegatedProperty(
        DataSourceArrayList<OptionItem>(0).apply {
            val spacer = emptyList<OptionItem>()
            // This uses the same grouping as the composition list. Here the groups are the delete
            // option with id 3, the play/pause toggle with id 2, and an empty group.
            SpaceItem.GroupSpacer.fillGroups(this as DataSourceArrayList<ly.img.android.pesdk.ui.panels.item.AbstractItem>, listOf(
                listOf(QuickOptionItem(
                    3,
                    R.string.imgly_tool_mainmenu_title,
                    ImageSource.create(R.drawable.imgly_icon_delete)
                )),
                listOf(ToggleOption(
                    2,
                    R.string.imgly_tool_mainmenu_title,
                    ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                )),
                spacer,
            ))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    /**
     * This always returns false, and it is final, so subclasses cannot change it.
     */
    final override fun isRevertible2(): Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigComposition> = object : Parcelable.Creator<UiConfigComposition> {
            override fun createFromParcel(source: Parcel): UiConfigComposition = UiConfigComposition(source)

            override fun newArray(size: Int): Array<UiConfigComposition?> = arrayOfNulls(size)
        }
    }
}
