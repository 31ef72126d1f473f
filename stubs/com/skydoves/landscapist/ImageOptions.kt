// Stand-in for landscapist's ImageOptions (com.skydoves:landscapist, not served here): how a
// loaded image is placed and drawn.
package com.skydoves.landscapist

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale

data class ImageOptions(
    val alignment: Alignment = Alignment.Center,
    val contentScale: ContentScale = ContentScale.Crop,
    val alpha: Float = 1f,
    val colorFilter: ColorFilter? = null,
)
