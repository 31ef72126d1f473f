// Stand-in for the editor SDK's licence feature enum (ly.img.android.Feature), not served here: the
// tools a licence can cover, as the settings and panels ask for them.
package ly.img.android

enum class Feature {
    TRIM,
    COMPOSITION,
    TRANSFORM,
    VIDEO_LIBRARY,
    FILTER,
    AUDIO,
    ADJUSTMENTS,
    TEXT_DESIGN,
    TEXT,
    STICKER,
    OVERLAY,
    FRAME,
    FOCUS,
    BRUSH
}
