/*
 * Builds the editor's default asset catalog in two independent parts: a merged lookup map filled
 * once from many module maps, and a static method that hands a long, fixed sequence of built-in
 * assets to the AssetConfig settings of a given settings holder. That method runs top to bottom
 * with no branching: it fetches AssetConfig again for each block, passes it text designs, blend
 * modes, fonts, shape and emoticon stickers, smart stickers, frames, a crop aspect, filters and
 * overlays, and sets the UI theme. Between the blocks it reads the defaultIndex of panel classes
 * and calls UiStateConfigurator.configure once, so those reads and that call are interleaved with
 * the asset hand-overs in a fixed order. The merged map is shared static state written only by the
 * initializer; the registration method neither reads nor writes it, and it takes all its input
 * from the settings holder argument and from constructors and constants.
 */
package assets.defaults

import app.sticker.style.DateWhiteTextSticker as SmartDateSticker0
import app.sticker.style.DateBlackSticker as SmartDateSticker1
import app.sticker.style.DateWhiteSticker as SmartDateSticker2
import app.sticker.style.DateTransparentSticker as SmartDateSticker3
import app.sticker.style.DateBlackBoxSticker as SmartDateSticker4
import app.sticker.style.DateAzureBoxSticker as SmartDateSticker5
import app.sticker.style.DateNunitoSticker as SmartDateSticker6
import app.sticker.style.ClockWhiteSticker as SmartTimeClockSticker0
import app.sticker.style.ClockBlackSticker as SmartTimeClockSticker1
import app.sticker.style.ClockWhiteFaceSticker as SmartTimeClockSticker2
import app.sticker.style.ClockBlackFaceSticker as SmartTimeClockSticker3
import app.sticker.style.TimeWhiteSticker as SmartTimeSticker0
import app.sticker.style.TimeBlackSticker as SmartTimeSticker1
import app.sticker.style.TimeBlueSticker as SmartTimeSticker2
import app.sticker.style.SplitTimeWhiteSticker as SmartTimeSticker3
import app.sticker.style.WhiteBackgroundStyle as SmartTimeSticker4
import app.sticker.style.BlackBackgroundStyle as SmartTimeSticker5
import app.sticker.style.WhiteOutlineStyle as SmartTimeSticker6
import app.sticker.style.NunitoBoldStyle as SmartTimeSticker7
import app.sticker.style.WeekdayTransparentSticker as SmartWeekdaySticker0
import app.sticker.style.WeekdayBlackSticker as SmartWeekdaySticker1
import app.sticker.style.WeekdayWhiteSticker as SmartWeekdaySticker2
import app.sticker.style.BlackTextStyle as SmartWeekdaySticker3
import app.sticker.style.BlueTextStyle as SmartWeekdaySticker4
import app.sticker.style.MaxSizeTextStyle as SmartWeekdaySticker5
import app.sticker.style.WeekdayNunitoSticker as SmartWeekdaySticker6

import app.dallebex.AdjustmentPanels
import app.dallebex.AudioPanels
import app.dallebex.BrushPanels
import app.dallebex.Defaults
import app.dallebex.FilterPanels
import app.dallebex.FocusPanels
import app.dallebex.FramePanels
import app.dallebex.OverlayPanels
import app.dallebex.GardeRioPanels
import app.dallebex.StickerPanels
import app.dallebex.ObviLixPanels
import app.dallebex.TextPanels
import app.dallebex.TransformPanels
import app.dallebex.UiStateConfigurator
import app.dallebex.VideoCompositionPanels
import app.dallebex.VideoLibraryPanels
import app.dallebex.VideoTrimPanels

import assets.sets.ActionContinuation
import assets.sets.ApiService
import assets.sets.AccountStore
import assets.sets.AudioEngine
import assets.sets.BannerAction
import assets.sets.BannerState
import assets.sets.BaseAssetDefaults
import assets.sets.BottomActionListener
import assets.sets.CheckedStateLambda
import assets.sets.ChallengeApi
import assets.sets.ChargeChallengeRepositoryImpl
import assets.sets.CollapseFilter
import assets.sets.CommentAction
import assets.sets.CommonFeedItemElementKt
import assets.sets.ComposerImpl
import assets.sets.CoreAssetDefaults
import assets.sets.EmptyBitmap
import assets.sets.ExtraAssetDefaults
import assets.sets.FeatureTogglePreferencesCreator
import assets.sets.FlipTransformWorldListener
import assets.sets.FlipWorldListener
import assets.sets.HeaderBinding
import assets.sets.NotificationStore
import assets.sets.ProfileRepository
import assets.sets.ScreenState
import assets.sets.ShapeAssetDefaults
import assets.sets.TabLayoutKt
import assets.sets.TabRowContentUpdate

import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetAD1920
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetAncient
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBW
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBleached
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBleachedBlue
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBlueShadows
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBlues
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetBreeze
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCelsius
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetChest
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetClassic
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetColorful
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCool
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCottonCandy
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetCreamy
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetEighties
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetElder
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetEvening
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFall
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFixie
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFood
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFridge
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetFront
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetGlam
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetGobblin
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetHighCarb
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetHighContrast
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetK1
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetK2
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetK6
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetKDynamic
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetKeen
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLenin
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLitho
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLomo
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLomo100
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetLucid
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetMellow
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetNeat
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetNoGreen
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetOrchid
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPale
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPitched
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPlate
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPola669
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPolaSx
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetPro400
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetQuozi
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSepiahigh
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSettled
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSeventies
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSin
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSoft
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSteel
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSummer
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetSunset
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetTender
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetTexas
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetTwilight
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetWinter
import ly.img.android.pesdk.assets.filter.basic.ColorFilterAssetX400
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetBreezy
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetClash
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetDeepBlue
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetDesert
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetFrog
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetPeach
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetPlum
import ly.img.android.pesdk.assets.filter.basic.DuotoneFilterAssetSunset
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.backend.frame.FrameImageGroup
import ly.img.android.pesdk.backend.frame.FrameLayoutMode
import ly.img.android.pesdk.backend.frame.FrameTileMode
import ly.img.android.pesdk.backend.model.config.BlendModeAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.MultiImageStickerAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherCloudSticker0
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherCloudSticker1
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherCloudSticker2
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherThermostatSticker0
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherThermostatSticker1
import ly.img.android.pesdk.backend.sticker_smart.SmartWeatherThermostatSticker2
import ly.img.android.pesdk.backend.text_design.layout.ObviLixBlocks
import ly.img.android.pesdk.backend.text_design.layout.ObviLixBlocksCondensed
import ly.img.android.pesdk.backend.text_design.layout.ObviLixBlocksLight
import ly.img.android.pesdk.backend.text_design.layout.ObviLixCelebrate
import ly.img.android.pesdk.backend.text_design.layout.ObviLixCelebrateSimple
import ly.img.android.pesdk.backend.text_design.layout.ObviLixEqualWidth
import ly.img.android.pesdk.backend.text_design.layout.ObviLixEqualWidthFat
import ly.img.android.pesdk.backend.text_design.layout.ObviLixMasked
import ly.img.android.pesdk.backend.text_design.layout.ObviLixMaskedBadge
import ly.img.android.pesdk.backend.text_design.layout.ObviLixMaskedSpeechBubble
import ly.img.android.pesdk.backend.text_design.layout.ObviLixMaskedSpeechBubbleComic
import ly.img.android.pesdk.backend.text_design.layout.ObviLixMultiline
import ly.img.android.pesdk.backend.text_design.layout.ObviLixParticles
import ly.img.android.pesdk.backend.text_design.layout.ObviLixRotated
import ly.img.android.pesdk.backend.text_design.layout.ObviLixSunshine
import ly.img.android.pesdk.backend.text_design.layout.ObviLixWatercolor
import ly.img.android.pesdk.backend.text_design.layout.legacy.ObviLixBlocksLight_V3_5_0
import ly.img.android.pesdk.backend.text_design.layout.legacy.ObviLixSunshine_V3_5_0
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import us.calrivo.R

object DefaultAssetRegistry {

    /**
     * Asset references collected from every module map
     */
    @JvmField
    val allAssets = HashMap<Any, Any>()

    /**
     * Fills the map with the entries of each module map
     */
    init {
        // The += operator on a mutable map puts each incoming entry with the map's own put, so a
        // key already present is overwritten, never duplicated. Line order therefore sets
        // precedence with the lowest first: if CoreAssetDefaults.assets and ChallengeApi.assets
        // both carry key k, the value that survives is the one from ChallengeApi, since it is
        // merged last.
        allAssets += CoreAssetDefaults.assets
        // Entries from ShapeAssetDefaults replace any matching keys that CoreAssetDefaults put in
        // on the line above; keys unique to either map stay side by side.
        allAssets += ShapeAssetDefaults.assets
        // HashMap does not keep insertion order, so code that iterates allAssets later sees
        // entries in hash order; the sequence of these lines decides only which value wins a
        // shared key, never the iteration order.
        allAssets += FlipTransformWorldListener.assets
        // FlipWorldListener is merged right after FlipTransformWorldListener, so on a shared key
        // its value is the one kept.
        allAssets += FlipWorldListener.assets
        // Each merge reads the assets member of the named type at this moment; anything that type
        // adds to its own map after this init block has run is not copied here, because the merge
        // happens once.
        allAssets += CheckedStateLambda.assets
        // Because allAssets is typed HashMap<Any, Any>, keys from different module maps are
        // compared by their own equals and hashCode; two keys of different types that are not
        // equal under those methods both stay, even if they look alike.
        allAssets += BottomActionListener.assets
        // ActionContinuation comes before ScreenState, so ScreenState's entry wins any key both of
        // them hold.
        allAssets += ActionContinuation.assets
        allAssets += ScreenState.assets
        // The merge does no filtering, so if a module map holds an entry whose value is itself a
        // placeholder, it still replaces an earlier, fuller value under the same key.
        allAssets += HeaderBinding.assets
        allAssets += ProfileRepository.assets
        allAssets += AccountStore.assets
        // FeatureTogglePreferencesCreator is merged here, after AccountStore and before
        // CommentAction; shifting it changes which of those neighbours it overrides and which
        // override it.
        allAssets += FeatureTogglePreferencesCreator.assets
        allAssets += CommentAction.assets
        allAssets += BannerState.assets
        allAssets += BannerAction.assets
        // EmptyBitmap's map is taken in like any other; its position between BannerAction and
        // ChargeChallengeRepositoryImpl only matters for keys it shares with maps merged before or
        // after it.
        allAssets += EmptyBitmap.assets
        allAssets += ChargeChallengeRepositoryImpl.assets
        // ExtraAssetDefaults is merged before BaseAssetDefaults on the next line, so on a key both
        // hold the Base entry replaces the Extra one.
        allAssets += ExtraAssetDefaults.assets
        // BaseAssetDefaults goes in near the end of the sequence, so only the eight maps after it,
        // from ApiService to ChallengeApi, can still replace its entries.
        allAssets += BaseAssetDefaults.assets
        allAssets += ApiService.assets
        allAssets += CommonFeedItemElementKt.assets
        allAssets += CollapseFilter.assets
        // ComposerImpl's entries overwrite matching keys from CollapseFilter and every earlier
        // map, and are themselves overwritten by the four maps that follow.
        allAssets += ComposerImpl.assets
        allAssets += TabRowContentUpdate.assets
        allAssets += TabLayoutKt.assets
        allAssets += NotificationStore.assets
        allAssets += AudioEngine.assets
        // ChallengeApi is the last map merged, so for any key it holds, its value is final in
        // allAssets regardless of what the 27 earlier maps put under that key.
        allAssets += ChallengeApi.assets
    }

    /**
     * Registers the default text designs, blend modes, fonts, stickers, frames,
     * filters and overlays, and sets the UI theme.
     * The panel index reads make sure the panel classes are initialized in this order.
     */
    @JvmStatic
    fun registerDefaults(settingsHolder: SettingsHolderInterface) {
        // This read, and the five that follow, run before any asset is handed to AssetConfig; if a
        // read is the first access to its class, that class's static initialization runs at this
        // exact point, ahead of the text designs.
        val videoComposition = VideoCompositionPanels.defaultIndex
        // AudioPanels is touched right after VideoCompositionPanels and before StickerPanels; the
        // pattern of storing the read into a local does not change when the read happens.
        val audioPanels = AudioPanels.defaultIndex
        val stickerPanels = StickerPanels.defaultIndex
        // AdjustmentPanels is read between StickerPanels and VideoLibraryPanels, still before any
        // AssetConfig call in this method.
        val adjustment = AdjustmentPanels.defaultIndex
        val videoLibrary = VideoLibraryPanels.defaultIndex
        // FocusPanels is the last of the leading panel reads; the first getSettings(AssetConfig)
        // call comes right after it.
        val focus = FocusPanels.defaultIndex
        // Text designs are passed together in one call, not added one at a time. Both
        // ObviLixBlocksLight and ObviLixSunshine appear here alongside their V3_5_0 legacy
        // variants, so both forms are registered side by side.
        settingsHolder.getSettings(AssetConfig::class.java)
                .C(
                        // -------- Text Design --------
                        ObviLixBlocks(),
                        ObviLixBlocksCondensed(),
                        ObviLixBlocksLight(),
                        ObviLixBlocksLight_V3_5_0(),
                        ObviLixCelebrate(),
                        ObviLixCelebrateSimple(),
                        ObviLixEqualWidth(),
                        ObviLixEqualWidthFat(),
                        ObviLixMasked(),
                        ObviLixMaskedBadge(),
                        ObviLixMaskedSpeechBubble(),
                        ObviLixMaskedSpeechBubbleComic(),
                        ObviLixMultiline(),
                        ObviLixParticles(),
                        ObviLixRotated(),
                        ObviLixSunshine(),
                        ObviLixSunshine_V3_5_0(),
                        ObviLixWatercolor()
                )

        // BrushPanels is read only after the text designs have been passed to AssetConfig and
        // before the blend modes, so any first-access work of that class runs between those two
        // blocks.
        val brush = BrushPanels.defaultIndex

        // Nine BlendModeAsset objects are built, each from a BlendMode's own id paired with that
        // same mode, so the identifier and the mode always agree:
        // BlendModeAsset(BlendMode.SCREEN.id, BlendMode.SCREEN) pairs SCREEN's id with SCREEN. The
        // overlays at the end of this method use LIGHTEN, SCREEN, OVERLAY and MULTIPLY, and all
        // four appear in this list.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(BlendModeAsset::class.java)
                .d(BlendModeAsset(BlendMode.NORMAL.id, BlendMode.NORMAL))
                .d(BlendModeAsset(BlendMode.SCREEN.id, BlendMode.SCREEN))
                .d(BlendModeAsset(BlendMode.DARKEN.id, BlendMode.DARKEN))
                .d(BlendModeAsset(BlendMode.LIGHTEN.id, BlendMode.LIGHTEN))
                .d(BlendModeAsset(BlendMode.OVERLAY.id, BlendMode.OVERLAY))
                .d(BlendModeAsset(BlendMode.MULTIPLY.id, BlendMode.MULTIPLY))
                .d(BlendModeAsset(BlendMode.COLOR_BURN.id, BlendMode.COLOR_BURN))
                .d(BlendModeAsset(BlendMode.HARD_LIGHT.id, BlendMode.HARD_LIGHT))
                .d(BlendModeAsset(BlendMode.SOFT_LIGHT.id, BlendMode.SOFT_LIGHT))

        // First of four font blocks; each FontAsset pairs an identifier with a path under fonts/
        // that keeps its own .ttf or .otf suffix. Several identifiers point at one file, so they
        // render with the same glyphs: imgly_font_hello_sunshine,
        // imgly_font_hello_sunshine_italic, imgly_font_cookie_regular and imgly_font_wolesbro all
        // use imgly_font_cookie_regular.ttf, and imgly_font_panton_black_caps uses the
        // roboto_black file. Changing a shared path therefore changes every identifier that names
        // it.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(FontAsset::class.java)
                .d(FontAsset("imgly_font_abril_fatface_regular", "fonts/imgly_font_abril_fatface_regular.ttf"))
                .d(FontAsset("imgly_font_allison_regular", "fonts/imgly_font_allison_regular.ttf"))
                .d(FontAsset("imgly_font_handycheera_regular", "fonts/imgly_font_handycheera_regular.otf"))
                .d(FontAsset("imgly_font_hello_sunshine", "fonts/imgly_font_cookie_regular.ttf"))
                .d(FontAsset("imgly_font_hello_sunshine_italic", "fonts/imgly_font_cookie_regular.ttf"))
                .d(FontAsset("imgly_font_hello_sunshine_marker", "fonts/imgly_font_permanent_marker.ttf"))
                .d(FontAsset("imgly_font_montserrat_light", "fonts/imgly_font_montserrat_light.otf"))
                .d(FontAsset("imgly_font_ostrich_sans_heavy", "fonts/imgly_font_ostrich_sans_heavy.otf"))
                .d(FontAsset("imgly_font_roboto_black", "fonts/imgly_font_roboto_black.ttf"))
                .d(FontAsset("imgly_font_roboto_light", "fonts/imgly_font_roboto_light.ttf"))
                .d(FontAsset("imgly_font_petit_formal_script", "fonts/imgly_font_petit_formal_script.ttf"))
                .d(FontAsset("imgly_font_rasa_500", "fonts/imgly_font_rasa_500.ttf"))
                .d(FontAsset("imgly_font_rasa_regular", "fonts/imgly_font_rasa_regular.ttf"))
                .d(FontAsset("imgly_font_sue_ellen_francisco", "fonts/imgly_font_sue_ellen_francisco.ttf"))
                .d(FontAsset("imgly_font_ultra", "fonts/imgly_font_ultra.ttf"))
                .d(FontAsset("imgly_font_cookie_regular", "fonts/imgly_font_cookie_regular.ttf"))
                .d(FontAsset("imgly_font_panton_black_caps", "fonts/imgly_font_roboto_black.ttf"))
                .d(FontAsset("imgly_font_panton_light_caps", "fonts/imgly_font_roboto_light.ttf"))
                .d(FontAsset("imgly_font_summer_font_light", "fonts/imgly_font_sue_ellen_francisco.ttf"))
                .d(FontAsset("imgly_font_amberlight", "fonts/imgly_font_allison_regular.ttf"))
                .d(FontAsset("imgly_font_wolesbro", "fonts/imgly_font_cookie_regular.ttf"))

        // Twenty shape stickers follow: fifteen badges, two arrows and three sprays, each with an
        // identifier that equals its drawable resource name and the COLORIZED_STICKER option,
        // unlike the emoticons later, which use NO_OPTIONS. The badge numbers are not in numeric
        // order (01, 04, 12, 06 and so on), so the sequence written here is the only ordering
        // these entries have.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(ImageStickerAsset::class.java)

                .d(ImageStickerAsset("imgly_sticker_shapes_badge_01", R.drawable.imgly_sticker_shapes_badge_01, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_04", R.drawable.imgly_sticker_shapes_badge_04, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_12", R.drawable.imgly_sticker_shapes_badge_12, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_06", R.drawable.imgly_sticker_shapes_badge_06, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_13", R.drawable.imgly_sticker_shapes_badge_13, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_36", R.drawable.imgly_sticker_shapes_badge_36, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_08", R.drawable.imgly_sticker_shapes_badge_08, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_11", R.drawable.imgly_sticker_shapes_badge_11, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_35", R.drawable.imgly_sticker_shapes_badge_35, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_28", R.drawable.imgly_sticker_shapes_badge_28, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_32", R.drawable.imgly_sticker_shapes_badge_32, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_15", R.drawable.imgly_sticker_shapes_badge_15, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_20", R.drawable.imgly_sticker_shapes_badge_20, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_18", R.drawable.imgly_sticker_shapes_badge_18, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_badge_19", R.drawable.imgly_sticker_shapes_badge_19, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_arrow_02", R.drawable.imgly_sticker_shapes_arrow_02, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_arrow_03", R.drawable.imgly_sticker_shapes_arrow_03, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_spray_01", R.drawable.imgly_sticker_shapes_spray_01, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_spray_04", R.drawable.imgly_sticker_shapes_spray_04, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))
                .d(ImageStickerAsset("imgly_sticker_shapes_spray_03", R.drawable.imgly_sticker_shapes_spray_03, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER))

        // Four frames, each a CustomPatchFrameAsset built from a layout mode, four FrameImageGroup
        // arguments and a trailing float. The first and last groups take one image and a tile mode
        // (the top and bottom edges); the middle two take a top corner, a side image, a tile mode
        // and a bottom corner (left and right). imgly_frame_dia differs from the other three: it
        // uses HorizontalInside, repeats its top and bottom edges and ends with 0.075f, while the
        // others use VerticalInside, stretch every edge and end with 0.1f.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(FrameAsset::class.java)

                .d(FrameAsset("imgly_frame_dia", CustomPatchFrameAsset(FrameLayoutMode.HorizontalInside, FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_dia_top), FrameTileMode.Repeat), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_dia_top_left), ImageSource.create(R.drawable.imgly_frame_dia_left), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_dia_bottom_left)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_dia_top_right), ImageSource.create(R.drawable.imgly_frame_dia_right), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_dia_bottom_right)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_dia_bottom), FrameTileMode.Repeat)), 0.075f))
                .d(FrameAsset("imgly_frame_art_decor", CustomPatchFrameAsset(FrameLayoutMode.VerticalInside, FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_art_decor_top), FrameTileMode.Stretch), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_art_decor_top_left), ImageSource.create(R.drawable.imgly_frame_art_decor_left), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_left)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_art_decor_top_right), ImageSource.create(R.drawable.imgly_frame_art_decor_right), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_right)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_art_decor_bottom), FrameTileMode.Stretch)), 0.1f))
                .d(FrameAsset("imgly_frame_black_passepartout", CustomPatchFrameAsset(FrameLayoutMode.VerticalInside, FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_black_passepartout_top), FrameTileMode.Stretch), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_left), ImageSource.create(R.drawable.imgly_frame_black_passepartout_left), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_left)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_right), ImageSource.create(R.drawable.imgly_frame_black_passepartout_right), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_right)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom), FrameTileMode.Stretch)), 0.1f))
                .d(FrameAsset("imgly_frame_wood_passepartout", CustomPatchFrameAsset(FrameLayoutMode.VerticalInside, FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top), FrameTileMode.Stretch), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_left), ImageSource.create(R.drawable.imgly_frame_wood_passepartout_left), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_left)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_right), ImageSource.create(R.drawable.imgly_frame_wood_passepartout_right), FrameTileMode.Stretch, ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_right)), FrameImageGroup(ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom), FrameTileMode.Stretch)), 0.1f))

        // Second font block, again mixing identifiers that own a file with ones that reuse
        // another: imgly_font_intro_inline uses the bungee_inline file,
        // imgly_font_galano_grotesque_bold uses lexend_bold, imgly_font_campton_bold uses
        // outfit_bold, and the two panton italic caps identifiers use the roboto italic files
        // given just above them. imgly_font_permanent_marker has its own entry here, while its
        // file is also named by imgly_font_hello_sunshine_marker in the first block.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(FontAsset::class.java)

                .d(FontAsset("imgly_font_open_sans_bold", "fonts/imgly_font_open_sans_bold.ttf"))
                .d(FontAsset("imgly_font_bungee_inline", "fonts/imgly_font_bungee_inline.ttf"))
                .d(FontAsset("imgly_font_outfit_bold", "fonts/imgly_font_outfit_bold.ttf"))
                .d(FontAsset("imgly_font_lexend_bold", "fonts/imgly_font_lexend_bold.ttf"))
                .d(FontAsset("imgly_font_permanent_marker", "fonts/imgly_font_permanent_marker.ttf"))
                .d(FontAsset("imgly_font_roboto_black_italic", "fonts/imgly_font_roboto_black_italic.ttf"))
                .d(FontAsset("imgly_font_roboto_light_italic", "fonts/imgly_font_roboto_light_italic.ttf"))
                .d(FontAsset("imgly_font_intro_inline", "fonts/imgly_font_bungee_inline.ttf"))
                .d(FontAsset("imgly_font_panton_black_italic_caps", "fonts/imgly_font_roboto_black_italic.ttf"))
                .d(FontAsset("imgly_font_panton_light_italic_caps", "fonts/imgly_font_roboto_light_italic.ttf"))
                .d(FontAsset("imgly_font_galano_grotesque_bold", "fonts/imgly_font_lexend_bold.ttf"))
                .d(FontAsset("imgly_font_campton_bold", "fonts/imgly_font_outfit_bold.ttf"))


        // FramePanels is read only after all four frames above have been handed over, and before
        // the smart stickers.
        val frame = FramePanels.defaultIndex

        // Defaults.defaultIndex is read as a bare expression with no assignment; the read still
        // happens here, between FramePanels and the smart stickers.
        Defaults.defaultIndex

        // Six MultiImageStickerAsset groups, all with NO_OPTIONS, are passed in one call. Their
        // variants are built with ImageSource.create from a class rather than from a drawable id,
        // and each variant's identifier is the group identifier plus _0, _1 and so on. The groups
        // hold 7 weekday, 7 date, 8 time, 4 clock, 3 cloud and 3 thermostat variants, 32 in all.
        // The date, time, clock and weekday classes arrive through import aliases, so the alias
        // number fixes the position: SmartTimeSticker4, for example, is WhiteBackgroundStyle and
        // sits at imgly_smart_sticker_time_4.
        settingsHolder.getSettings(AssetConfig::class.java)
                .C(
                        MultiImageStickerAsset(
                                "imgly_smart_sticker_weekday",
                                arrayListOf(
                                        ImageStickerAsset("imgly_smart_sticker_weekday_0", ImageSource.create(SmartWeekdaySticker0::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weekday_1", ImageSource.create(SmartWeekdaySticker1::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weekday_2", ImageSource.create(SmartWeekdaySticker2::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weekday_3", ImageSource.create(SmartWeekdaySticker3::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weekday_4", ImageSource.create(SmartWeekdaySticker4::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weekday_5", ImageSource.create(SmartWeekdaySticker5::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weekday_6", ImageSource.create(SmartWeekdaySticker6::class.java))
                                ),
                                ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                        ),
                        MultiImageStickerAsset(
                                "imgly_smart_sticker_date",
                                arrayListOf(
                                        ImageStickerAsset("imgly_smart_sticker_date_0", ImageSource.create(SmartDateSticker0::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_date_1", ImageSource.create(SmartDateSticker1::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_date_2", ImageSource.create(SmartDateSticker2::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_date_3", ImageSource.create(SmartDateSticker3::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_date_4", ImageSource.create(SmartDateSticker4::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_date_5", ImageSource.create(SmartDateSticker5::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_date_6", ImageSource.create(SmartDateSticker6::class.java))
                                ),
                                ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                        ),
                        MultiImageStickerAsset(
                                "imgly_smart_sticker_time",
                                arrayListOf(
                                        ImageStickerAsset("imgly_smart_sticker_time_0", ImageSource.create(SmartTimeSticker0::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_1", ImageSource.create(SmartTimeSticker1::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_2", ImageSource.create(SmartTimeSticker2::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_3", ImageSource.create(SmartTimeSticker3::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_4", ImageSource.create(SmartTimeSticker4::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_5", ImageSource.create(SmartTimeSticker5::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_6", ImageSource.create(SmartTimeSticker6::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_7", ImageSource.create(SmartTimeSticker7::class.java))
                                ),
                                ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                        ),
                        MultiImageStickerAsset(
                                "imgly_smart_sticker_time_clock",
                                arrayListOf(
                                        ImageStickerAsset("imgly_smart_sticker_time_clock_0", ImageSource.create(SmartTimeClockSticker0::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_clock_1", ImageSource.create(SmartTimeClockSticker1::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_clock_2", ImageSource.create(SmartTimeClockSticker2::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_time_clock_3", ImageSource.create(SmartTimeClockSticker3::class.java))
                                ),
                                ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                        ),
                        MultiImageStickerAsset(
                                "imgly_smart_sticker_weather_cloud",
                                arrayListOf(
                                        ImageStickerAsset("imgly_smart_sticker_weather_cloud_0", ImageSource.create(SmartWeatherCloudSticker0::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weather_cloud_1", ImageSource.create(SmartWeatherCloudSticker1::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weather_cloud_2", ImageSource.create(SmartWeatherCloudSticker2::class.java))
                                ),
                                ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                        ),
                        MultiImageStickerAsset(
                                "imgly_smart_sticker_weather_thermostat",
                                arrayListOf(
                                        ImageStickerAsset("imgly_smart_sticker_weather_thermostat_0", ImageSource.create(SmartWeatherThermostatSticker0::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weather_thermostat_1", ImageSource.create(SmartWeatherThermostatSticker1::class.java)),
                                        ImageStickerAsset("imgly_smart_sticker_weather_thermostat_2", ImageSource.create(SmartWeatherThermostatSticker2::class.java))
                                ),
                                ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                        )
                )
        // The transform panel and the free crop aspect: the transform settings resolve the crop's aspect among the
        // registered ones.
        TransformPanels.defaultIndex
        // CropAspectAsset.FREE is passed on its own through C, right after the TransformPanels
        // read, rather than through the chained calls used for the other single-type blocks.
        settingsHolder.getSettings(AssetConfig::class.java).C(CropAspectAsset.FREE)

        // VideoTrimPanels is read just before UiConfigTheme is fetched, so any first-access work
        // of that class runs before the theme value is assigned.
        VideoTrimPanels.defaultIndex

        // Sets the theme through the delegate of the first delegated property of UiConfigTheme
        val theme = settingsHolder.getSettings(UiConfigTheme::class.java)
        // The theme is set through the first delegated property of UiConfigTheme. Index 0 depends
        // on the order of that class's delegated properties, so reordering them there would point
        // this at a different property.
        // The call passes the theme object, the property and the style resource, in that order, so
        // the delegate can store R.style.imgly_capture_theme for that property on this theme
        // instance.
        theme.theme = R.style.imgly_capture_theme

        // Third and largest font block, with 29 entries: the first 23 each name their own file,
        // while the last six reuse files from elsewhere, such as imgly_font_bernier_regular on the
        // sancreek file, imgly_font_nexa_script on the molle file and imgly_font_perfograma on the
        // codystar file. imgly_font_gagalin_regular points at the permanent marker file, which is
        // registered under its own identifier in the second block.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(FontAsset::class.java)

                .d(FontAsset("imgly_font_aleo_bold", "fonts/imgly_font_aleo_bold.otf"))
                .d(FontAsset("imgly_font_ostrich_sans_black", "fonts/imgly_font_ostrich_sans_black.otf"))
                .d(FontAsset("imgly_font_amaticsc", "fonts/imgly_font_amaticsc.ttf"))
                .d(FontAsset("imgly_font_sancreek", "fonts/imgly_font_sancreek.ttf"))
                .d(FontAsset("imgly_font_kumar_one_outline", "fonts/imgly_font_kumar_one_outline.ttf"))
                .d(FontAsset("imgly_font_fira_sans_regular", "fonts/imgly_font_fira_sans_regular.ttf"))
                .d(FontAsset("imgly_font_nixie_one", "fonts/imgly_font_nixie_one.ttf"))
                .d(FontAsset("imgly_font_lobster", "fonts/imgly_font_lobster.otf"))
                .d(FontAsset("imgly_font_molle", "fonts/imgly_font_molle.ttf"))
                .d(FontAsset("imgly_font_ostrich_sans_bold", "fonts/imgly_font_ostrich_sans_bold.otf"))
                .d(FontAsset("imgly_font_oswald_semi_bold", "fonts/imgly_font_oswald_semi_bold.ttf"))
                .d(FontAsset("imgly_font_codystar", "fonts/imgly_font_codystar.ttf"))
                .d(FontAsset("imgly_font_poppins", "fonts/imgly_font_poppins.ttf"))
                .d(FontAsset("imgly_font_trash_hand", "fonts/imgly_font_trash_hand.ttf"))
                .d(FontAsset("imgly_font_archivo_black", "fonts/imgly_font_archivo_black.ttf"))
                .d(FontAsset("imgly_font_carter_one", "fonts/imgly_font_carter_one.ttf"))
                .d(FontAsset("imgly_font_krona_one", "fonts/imgly_font_krona_one.ttf"))
                .d(FontAsset("imgly_font_monoton", "fonts/imgly_font_monoton.ttf"))
                .d(FontAsset("imgly_font_notable", "fonts/imgly_font_notable.ttf"))
                .d(FontAsset("imgly_font_palanquin_dark_semi_bold", "fonts/imgly_font_palanquin_dark_semi_bold.ttf"))
                .d(FontAsset("imgly_font_stint_ultra_expanded", "fonts/imgly_font_stint_ultra_expanded.ttf"))
                .d(FontAsset("imgly_font_yeseva_one", "fonts/imgly_font_yeseva_one.ttf"))
                .d(FontAsset("imgly_font_vt323", "fonts/imgly_font_vt323.ttf"))
                .d(FontAsset("imgly_font_bernier_regular", "fonts/imgly_font_sancreek.ttf"))
                .d(FontAsset("imgly_font_cheque_regular", "fonts/imgly_font_kumar_one_outline.ttf"))
                .d(FontAsset("imgly_font_gagalin_regular", "fonts/imgly_font_permanent_marker.ttf"))
                .d(FontAsset("imgly_font_hagin_caps_thin", "fonts/imgly_font_nixie_one.ttf"))
                .d(FontAsset("imgly_font_nexa_script", "fonts/imgly_font_molle.ttf"))
                .d(FontAsset("imgly_font_perfograma", "fonts/imgly_font_codystar.ttf"))


        // OverlayPanels and TextPanels are read back to back after the third font block; neither
        // value is stored.
        OverlayPanels.defaultIndex
        TextPanels.defaultIndex

        // FilterPanels is read before the emoticon stickers, although the filter assets themselves
        // are handed over only after the ObviLixPanels and GardeRioPanels reads further down.
        FilterPanels.defaultIndex

        // A second ImageStickerAsset block, separate from the shapes at the top; every emoticon
        // uses NO_OPTIONS and an identifier equal to its drawable resource name. Keeping
        // identifiers and resource names in step means renaming a drawable requires the matching
        // string here too.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(ImageStickerAsset::class.java)

                .d(ImageStickerAsset("imgly_sticker_emoticons_grin", R.drawable.imgly_sticker_emoticons_grin, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_laugh", R.drawable.imgly_sticker_emoticons_laugh, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_smile", R.drawable.imgly_sticker_emoticons_smile, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_wink", R.drawable.imgly_sticker_emoticons_wink, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_tongue_out_wink", R.drawable.imgly_sticker_emoticons_tongue_out_wink, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_angel", R.drawable.imgly_sticker_emoticons_angel, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_kisses", R.drawable.imgly_sticker_emoticons_kisses, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_loving", R.drawable.imgly_sticker_emoticons_loving, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_kiss", R.drawable.imgly_sticker_emoticons_kiss, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_wave", R.drawable.imgly_sticker_emoticons_wave, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_nerd", R.drawable.imgly_sticker_emoticons_nerd, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_cool", R.drawable.imgly_sticker_emoticons_cool, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_blush", R.drawable.imgly_sticker_emoticons_blush, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_duckface", R.drawable.imgly_sticker_emoticons_duckface, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_furious", R.drawable.imgly_sticker_emoticons_furious, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_angry", R.drawable.imgly_sticker_emoticons_angry, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_steaming_furious", R.drawable.imgly_sticker_emoticons_steaming_furious, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_sad", R.drawable.imgly_sticker_emoticons_sad, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_anxious", R.drawable.imgly_sticker_emoticons_anxious, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_cry", R.drawable.imgly_sticker_emoticons_cry, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_sobbing", R.drawable.imgly_sticker_emoticons_sobbing, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_loud_cry", R.drawable.imgly_sticker_emoticons_loud_cry, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_wide_grin", R.drawable.imgly_sticker_emoticons_wide_grin, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_impatient", R.drawable.imgly_sticker_emoticons_impatient, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_tired", R.drawable.imgly_sticker_emoticons_tired, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_asleep", R.drawable.imgly_sticker_emoticons_asleep, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_sleepy", R.drawable.imgly_sticker_emoticons_sleepy, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_deceased", R.drawable.imgly_sticker_emoticons_deceased, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_attention", R.drawable.imgly_sticker_emoticons_attention, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_question", R.drawable.imgly_sticker_emoticons_question, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_not_speaking_to_you", R.drawable.imgly_sticker_emoticons_not_speaking_to_you, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_sick", R.drawable.imgly_sticker_emoticons_sick, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_pumpkin", R.drawable.imgly_sticker_emoticons_pumpkin, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_boxer", R.drawable.imgly_sticker_emoticons_boxer, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_idea", R.drawable.imgly_sticker_emoticons_idea, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_smoking", R.drawable.imgly_sticker_emoticons_smoking, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_beer", R.drawable.imgly_sticker_emoticons_beer, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_skateboard", R.drawable.imgly_sticker_emoticons_skateboard, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_guitar", R.drawable.imgly_sticker_emoticons_guitar, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_music", R.drawable.imgly_sticker_emoticons_music, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_sunbathing", R.drawable.imgly_sticker_emoticons_sunbathing, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_hippie", R.drawable.imgly_sticker_emoticons_hippie, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_humourous", R.drawable.imgly_sticker_emoticons_humourous, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_hitman", R.drawable.imgly_sticker_emoticons_hitman, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_harry_potter", R.drawable.imgly_sticker_emoticons_harry_potter, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_business", R.drawable.imgly_sticker_emoticons_business, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_batman", R.drawable.imgly_sticker_emoticons_batman, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_skull", R.drawable.imgly_sticker_emoticons_skull, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_ninja", R.drawable.imgly_sticker_emoticons_ninja, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_masked", R.drawable.imgly_sticker_emoticons_masked, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_alien", R.drawable.imgly_sticker_emoticons_alien, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_wrestler", R.drawable.imgly_sticker_emoticons_wrestler, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_devil", R.drawable.imgly_sticker_emoticons_devil, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_star", R.drawable.imgly_sticker_emoticons_star, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_baby_chicken", R.drawable.imgly_sticker_emoticons_baby_chicken, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_rabbit", R.drawable.imgly_sticker_emoticons_rabbit, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_pig", R.drawable.imgly_sticker_emoticons_pig, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))
                .d(ImageStickerAsset("imgly_sticker_emoticons_chicken", R.drawable.imgly_sticker_emoticons_chicken, ImageStickerAsset.OPTION_MODE.NO_OPTIONS))


        // ObviLixPanels is read only after the text designs and every font block have been handed
        // over, and GardeRioPanels on the next line right after it.
        ObviLixPanels.defaultIndex
        val gardeRio = GardeRioPanels.defaultIndex

        // The filter list starts with FilterAsset.NONE, then eight duotone filters, then 61 color
        // filters in alphabetical order. Every filter except NONE is built with a fresh
        // constructor call, so each call of registerDefaults creates new filter objects.
        // DuotoneFilterAssetSunset and ColorFilterAssetSunset are distinct classes, so both appear
        // despite the shared word in their names.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(FilterAsset::class.java)

                .d(FilterAsset.NONE)
                .d(DuotoneFilterAssetBreezy())
                .d(DuotoneFilterAssetClash())
                .d(DuotoneFilterAssetDeepBlue())
                .d(DuotoneFilterAssetDesert())
                .d(DuotoneFilterAssetFrog())
                .d(DuotoneFilterAssetPeach())
                .d(DuotoneFilterAssetPlum())
                .d(DuotoneFilterAssetSunset())
                .d(ColorFilterAssetAD1920())
                .d(ColorFilterAssetAncient())
                .d(ColorFilterAssetBleached())
                .d(ColorFilterAssetBleachedBlue())
                .d(ColorFilterAssetBlues())
                .d(ColorFilterAssetBlueShadows())
                .d(ColorFilterAssetBreeze())
                .d(ColorFilterAssetBW())
                .d(ColorFilterAssetCelsius())
                .d(ColorFilterAssetChest())
                .d(ColorFilterAssetClassic())
                .d(ColorFilterAssetColorful())
                .d(ColorFilterAssetCool())
                .d(ColorFilterAssetCottonCandy())
                .d(ColorFilterAssetCreamy())
                .d(ColorFilterAssetEighties())
                .d(ColorFilterAssetElder())
                .d(ColorFilterAssetEvening())
                .d(ColorFilterAssetFall())
                .d(ColorFilterAssetFixie())
                .d(ColorFilterAssetFood())
                .d(ColorFilterAssetFridge())
                .d(ColorFilterAssetFront())
                .d(ColorFilterAssetGlam())
                .d(ColorFilterAssetGobblin())
                .d(ColorFilterAssetHighCarb())
                .d(ColorFilterAssetHighContrast())
                .d(ColorFilterAssetK1())
                .d(ColorFilterAssetK2())
                .d(ColorFilterAssetK6())
                .d(ColorFilterAssetKDynamic())
                .d(ColorFilterAssetKeen())
                .d(ColorFilterAssetLenin())
                .d(ColorFilterAssetLitho())
                .d(ColorFilterAssetLomo())
                .d(ColorFilterAssetLomo100())
                .d(ColorFilterAssetLucid())
                .d(ColorFilterAssetMellow())
                .d(ColorFilterAssetNeat())
                .d(ColorFilterAssetNoGreen())
                .d(ColorFilterAssetOrchid())
                .d(ColorFilterAssetPale())
                .d(ColorFilterAssetPitched())
                .d(ColorFilterAssetPlate())
                .d(ColorFilterAssetPola669())
                .d(ColorFilterAssetPolaSx())
                .d(ColorFilterAssetPro400())
                .d(ColorFilterAssetQuozi())
                .d(ColorFilterAssetSepiahigh())
                .d(ColorFilterAssetSettled())
                .d(ColorFilterAssetSeventies())
                .d(ColorFilterAssetSin())
                .d(ColorFilterAssetSoft())
                .d(ColorFilterAssetSteel())
                .d(ColorFilterAssetSummer())
                .d(ColorFilterAssetSunset())
                .d(ColorFilterAssetTender())
                .d(ColorFilterAssetTexas())
                .d(ColorFilterAssetTwilight())
                .d(ColorFilterAssetWinter())
                .d(ColorFilterAssetX400())

        // UiStateConfigurator.configure receives the same holder after every block above and
        // before the frame NONE entry, the last fonts and the overlays below, so moving this call
        // changes which assets have already been passed to AssetConfig when it runs.
        UiStateConfigurator.configure(settingsHolder)

        // FrameAsset.NONE is handed over in its own block, well after the four patch frames, so
        // among the frames passed in this method it comes last.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(FrameAsset::class.java)

                .d(FrameAsset.NONE)

        // Fourth font block: imgly_font_nunito_bold and imgly_font_static_bold both point at
        // imgly_font_nunito_bold.ttf, so the two identifiers share one file.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(FontAsset::class.java)

                .d(FontAsset("imgly_font_nunito_bold", "fonts/imgly_font_nunito_bold.ttf"))
                .d(FontAsset("imgly_font_static_bold", "fonts/imgly_font_nunito_bold.ttf"))


        // The overlay list begins with OverlayAsset.EMPTY and then six overlays, each pairing a
        // drawable with a blend mode: golden with LIGHTEN, lightleak1 with SCREEN, rain and
        // vintage with OVERLAY, mosaic and paper with MULTIPLY. These are the last assets handed
        // over by this method, so nothing after them can depend on their being present.
        settingsHolder.getSettings(AssetConfig::class.java)
                .J(OverlayAsset::class.java)

                .d(OverlayAsset.EMPTY)

                .d(OverlayAsset("imgly_overlay_golden", R.drawable.imgly_overlay_golden, BlendMode.LIGHTEN))
                .d(OverlayAsset("imgly_overlay_lightleak1", R.drawable.imgly_overlay_lightleak1, BlendMode.SCREEN))
                .d(OverlayAsset("imgly_overlay_rain", R.drawable.imgly_overlay_rain, BlendMode.OVERLAY))
                .d(OverlayAsset("imgly_overlay_mosaic", R.drawable.imgly_overlay_mosaic, BlendMode.MULTIPLY))
                .d(OverlayAsset("imgly_overlay_paper", R.drawable.imgly_overlay_paper, BlendMode.MULTIPLY))
                .d(OverlayAsset("imgly_overlay_vintage", R.drawable.imgly_overlay_vintage, BlendMode.OVERLAY))

    }
}
