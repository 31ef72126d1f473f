package app.ui.compose

import androidx.compose.ui.graphics.Color

/**
 * Status and navigation bar colours applied by [applySystemBarColors].
 */
class SystemBarColors(
    val statusBarColor: Color,
    val navigationBarColor: Color,
)
