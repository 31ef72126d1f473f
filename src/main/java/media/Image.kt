package media

import app.image.ImageEntity

/** A picture by its main url, with the sized variants the server offers. */
data class Image(
    val url: String,
    val variants: List<ImageEntity.Variant>,
)
