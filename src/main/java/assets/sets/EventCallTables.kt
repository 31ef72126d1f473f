// Stand-in for the editor SDK's generated event-call registry: maps each class of the tree that reacts to
// state events to the event-call table the tree holds for it (the tables are written out; only the
// registry that names them is absent). DefaultAssetRegistry merges these maps into allAssets, which
// ImglyEventDispatcher reads as HashMap<Class<*>, CallsProvider>; a subclass also gets the tables of its
// superclasses. Classes whose table the tree lacks are not listed; the other maps stay empty.
package assets.sets

import calls.CallsProvider
import app.dalbelio.AspectDalbeLio
import app.dalbelio.ImageRectDalbeLio
import app.dalbelio.LoadDalbeLio
import app.dalbelio.LoadSettingsDalbeLio
import app.dalbelio.ReadyDalbeLio
import app.dalbelio.TransformDalbeLio
import app.dalbelio.VideoLoadDalbeLio
import app.dalbelio.WeatherDalbeLio
import app.editor.events.CallbackRegistry
import app.editor.events.CancelButtonDalbeLio
import app.editor.panel.EventDalbeLio
import ly.img.android.pesdk.backend.layer.BrushLayer
import ly.img.android.pesdk.backend.layer.ColorPipetteLayer
import ly.img.android.pesdk.backend.layer.CropLayerCalls
import ly.img.android.pesdk.backend.layer.FlipLayerCalls
import ly.img.android.pesdk.backend.layer.FlipTransformLayerCalls
import ly.img.android.pesdk.backend.layer.FocusLayerCalls
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.layer.FrameLayer
import ly.img.android.pesdk.backend.layer.FrameLayerCalls
import ly.img.android.pesdk.backend.layer.ImageStickerLayer
import ly.img.android.pesdk.backend.layer.LoadStateLayerCalls
import ly.img.android.pesdk.backend.layer.OverlayLayer
import ly.img.android.pesdk.backend.layer.OverlayLayerCalls
import ly.img.android.pesdk.backend.layer.TextLayer
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.backend.layer.WorldTransformLayerCalls
import ly.img.android.pesdk.backend.layer.base.MainThreadTransformationCalls
import ly.img.android.pesdk.backend.layer.base.RenderableLayer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation
import ly.img.android.pesdk.backend.operator.rox.RoxClarityOperation
import ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation
import ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.operator.rox.RoxScreenOperation
import ly.img.android.pesdk.backend.operator.rox.RoxSharpnessOperation
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation
import ly.img.android.pesdk.backend.operator.rox.`$RoxAdjustOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxBackgroundRemoveOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxClarityOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxCropMaskOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxFilterOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxFocusOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxLayerCombineOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxLoadOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxScreenOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxSharpnessOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxVideoCompositionOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxWatermarkOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.FrameToolPanel
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.ObviLixCalls
import ly.img.android.pesdk.ui.panels.ObviLixLayoutToolPanel
import ly.img.android.pesdk.ui.panels.ObviLixOptionCalls
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionCalls
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionCalls
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionCalls
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimCalls
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsCalls
import ly.img.android.pesdk.ui.panels.BrushCalls
import ly.img.android.pesdk.ui.panels.ColorOptionCalls
import ly.img.android.pesdk.ui.panels.FrameOptionCalls
import ly.img.android.pesdk.ui.panels.FrameCalls
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionCalls
import ly.img.android.pesdk.ui.panels.MenuCalls
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenuCalls
import ly.img.android.pesdk.ui.widgets.ToolContainer
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton
import ly.img.android.pesdk.ui.widgets.ToolContainerCalls
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.AudioGalleryCalls
import ly.img.android.pesdk.ui.panels.VideoTrimCalls
import ly.img.android.pesdk.ui.panels.AdjustmentCalls
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.`$EditorActivity_EventAccessor`
import app.editor.events.SourceVisibilityView
import app.editor.events.EditorDalbeLio
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/**
 * The map is filled once, when CoreAssetDefaults is first touched and the JVM initializes the
 * object. Each put creates one CallsProvider instance, so every instance of a key class shares
 * that one provider for as long as the process runs.
 */
object CoreAssetDefaults {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>().apply {
        // Keys are the exact Class objects. A second put with the same key would replace the first
        // entry, but every key in this block appears only once, so all of them stay in the map.
        put(FrameSettings::class.java, AspectDalbeLio())
        put(LayerListSettings::class.java, ImageRectDalbeLio())
        put(TransformSettings::class.java, LoadDalbeLio())
        put(HistoryState::class.java, LoadSettingsDalbeLio())
        put(LoadState::class.java, ReadyDalbeLio())
        put(EditorShowState::class.java, TransformDalbeLio())
        put(VideoCompositionSettings::class.java, VideoLoadDalbeLio())
        put(SmartStickerConfig::class.java, WeatherDalbeLio())
        // The layer entries pair each layer class with its own table; the pairing is read by key
        // only, so a table's name need not match its key class.
        put(TransformUILayer::class.java, CropLayerCalls())
        put(ImageStickerLayer::class.java, FlipLayerCalls())
        put(TextLayer::class.java, FlipTransformLayerCalls())
        put(FocusUILayer::class.java, FocusLayerCalls())
        put(FrameLayer::class.java, FrameLayerCalls())
        put(BrushLayer::class.java, LoadStateLayerCalls())
        put(OverlayLayer::class.java, OverlayLayerCalls())
        put(ColorPipetteLayer::class.java, WorldTransformLayerCalls())
        // This entry is keyed by RenderableLayer itself. Under the superclass rule, any layer
        // class that derives from it gets this table as well as its own entry.
        put(RenderableLayer::class.java, MainThreadTransformationCalls())
        // The operation tables use backtick names because those names contain the dollar sign,
        // which a plain Kotlin identifier cannot hold.
        put(RoxAdjustOperation::class.java, `$RoxAdjustOperation_EventAccessor`())
        put(RoxBackgroundRemoveOperation::class.java, `$RoxBackgroundRemoveOperation_EventAccessor`())
        put(RoxClarityOperation::class.java, `$RoxClarityOperation_EventAccessor`())
        put(RoxCropMaskOperation::class.java, `$RoxCropMaskOperation_EventAccessor`())
        put(RoxFilterOperation::class.java, `$RoxFilterOperation_EventAccessor`())
        put(RoxFocusOperation::class.java, `$RoxFocusOperation_EventAccessor`())
        put(RoxLayerCombineOperation::class.java, `$RoxLayerCombineOperation_EventAccessor`())
        put(RoxLoadOperation::class.java, `$RoxLoadOperation_EventAccessor`())
        put(RoxScreenOperation::class.java, `$RoxScreenOperation_EventAccessor`())
        put(RoxSharpnessOperation::class.java, `$RoxSharpnessOperation_EventAccessor`())
        put(RoxVideoCompositionOperation::class.java, `$RoxVideoCompositionOperation_EventAccessor`())
        put(RoxWatermarkOperation::class.java, `$RoxWatermarkOperation_EventAccessor`())
        // The tool panel entries follow, one table for each panel class that takes state events.
        put(AudioOverlayOptionsToolPanel::class.java, AudioOverlayOptionsCalls())
        put(BrushToolPanel::class.java, BrushCalls())
        put(ColorOptionToolPanel::class.java, ColorOptionCalls())
        put(FrameOptionToolPanel::class.java, FrameOptionCalls())
        put(FrameToolPanel::class.java, FrameCalls())
        put(LegacyObviLixOptionToolPanel::class.java, LegacyObviLixOptionCalls())
        put(MenuToolPanel::class.java, MenuCalls())
        put(ObviLixLayoutToolPanel::class.java, ObviLixCalls())
        put(ObviLixOptionToolPanel::class.java, ObviLixOptionCalls())
        put(StickerOptionToolPanel::class.java, StickerOptionCalls())
        put(TextOptionToolPanel::class.java, TextOptionCalls())
        put(VideoCompositionToolPanel::class.java, VideoCompositionCalls())
        put(VideoCompositionTrimToolPanel::class.java, VideoCompositionTrimCalls())
        // GardeRioToolPanel belongs to a package of its own, but its entry lives in this map like
        // the SDK panels.
        put(GardeRioToolPanel::class.java, EventDalbeLio())
        // The accept and cancel buttons get separate tables, so events meant for one button do not
        // reach the other.
        put(AcceptButton::class.java, CallbackRegistry())
        put(CancelButton::class.java, CancelButtonDalbeLio())
        put(AdjustmentToolPanel::class.java, AdjustmentCalls())
        // The editor activity also reacts to state events through its accessor table, in the same
        // way as the operations.
        put(EditorActivity::class.java, `$EditorActivity_EventAccessor`())
        // SourceVisibilityView is an app view, not an SDK class, and is listed here alongside the
        // SDK classes.
        put(SourceVisibilityView::class.java, EditorDalbeLio())
        put(ToolContainer::class.java, ToolContainerCalls())
        put(UiStateMenu::class.java, UiStateMenuCalls())
        put(AudioGalleryToolPanel::class.java, AudioGalleryCalls())
        // This is the last entry; a new class that reacts to state events needs its own put here,
        // or it gets no table.
        put(VideoTrimToolPanel::class.java, VideoTrimCalls())
    }
}

/**
 * This map starts empty, so merging it contributes nothing. Because it is a public mutable
 * HashMap, any code can put into it, but an entry only takes effect if it is added before the maps
 * are merged.
 */
object ShapeAssetDefaults {
    /**
     * Like the other maps, it is a static field for Java readers, and the reference never changes,
     * though the contents can.
     */
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty at start; it adds nothing to the merge.
 */
object FlipTransformWorldListener {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object FlipWorldListener {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty; no class has a table here.
 */
object CheckedStateLambda {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object BottomActionListener {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object ActionContinuation {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty at start, like the maps around it.
 */
object ScreenState {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object HeaderBinding {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty; despite its name, it holds only a class-to-table map.
 */
object ProfileRepository {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object AccountStore {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object FeatureTogglePreferencesCreator {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty; nothing is registered under this map.
 */
object CommentAction {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object BannerState {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object BannerAction {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty; it adds no entries when merged.
 */
object EmptyBitmap {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object ChargeChallengeRepositoryImpl {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty at start; entries added here before the merge would join the registry.
 */
object ExtraAssetDefaults {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty; it adds nothing beyond CoreAssetDefaults.
 */
object BaseAssetDefaults {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty; despite its name, it holds no calls of its own.
 */
object ApiService {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object CommonFeedItemElementKt {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object CollapseFilter {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty at start.
 */
object ComposerImpl {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object TabRowContentUpdate {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object TabLayoutKt {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * Empty; it adds nothing to the merged map.
 */
object NotificationStore {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object AudioEngine {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

/**
 * The last map, also empty, so the merged registry holds only the CoreAssetDefaults entries unless
 * code fills the others first.
 */
object ChallengeApi {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}
