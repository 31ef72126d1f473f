// Stand-in for the editor SDK's generated event-call tables: the tree has no annotated event methods, so every table is empty.
// DefaultAssetRegistry merges them into allAssets, which ImglyEventDispatcher reads as HashMap<Class<*>, CallsProvider>.
package assets.sets

import calls.CallsProvider

object CoreAssetDefaults {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object ShapeAssetDefaults {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object FlipTransformWorldListener {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object FlipWorldListener {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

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

object ScreenState {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object HeaderBinding {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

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

object EmptyBitmap {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object ChargeChallengeRepositoryImpl {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object ExtraAssetDefaults {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object BaseAssetDefaults {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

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

object NotificationStore {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object AudioEngine {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}

object ChallengeApi {
    @JvmField
    val assets = HashMap<Class<*>, CallsProvider>()
}
