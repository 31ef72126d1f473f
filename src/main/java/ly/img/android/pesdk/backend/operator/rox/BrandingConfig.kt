package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.EditorShowState

/**
 * Whether the editor draws its branding logo over the preview: an editor whose licence covers none
 * of the product's features (no licence loaded) is branded.
 */
class BrandingConfig(private val product: IMGLYProduct) {
    fun hasBranding(): Boolean = Feature.values().none { product.hasFeature(it) }
}

/** The branding of the product this editor state belongs to. */
fun EditorShowState.brandingConfig(): BrandingConfig = BrandingConfig(getProduct())
