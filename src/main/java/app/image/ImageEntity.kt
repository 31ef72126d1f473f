/*
 * Image with a blur string and size variants; dimensions stay strings.
 */
package app.image

data class ImageEntity(
  val blur: String,
  val images: List<Variant>,
) {
  data class Variant(
    val url: String,
    val width: String,
    val height: String,
  )
}
