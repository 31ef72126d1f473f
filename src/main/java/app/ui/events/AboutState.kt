/*
 * Immutable about-screen state. Only flavor has no default, so every caller must supply it.
 */
package app.ui.events

import app.mvi.UiState2
import us.calrivo.entity.AppInfoEntity

data class AboutState(
    val buildVersion: String = "1.116.0",
    val flavor: AppInfoEntity.Flavor,
    val screenName: String = "Settings",
) : UiState2
