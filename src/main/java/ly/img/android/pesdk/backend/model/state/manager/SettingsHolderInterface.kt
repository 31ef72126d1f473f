/*
 * Declares lookups for the current product, for a settings instance by its class, for releasing
 * one by class, and for feature checks.
 */
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.Feature
import ly.img.android.IMGLYProduct

interface SettingsHolderInterface : IDocumentSettings {

    fun getProduct(): IMGLYProduct

    fun <StateClass : Settings<*>> getSettings(settingsClass: Class<StateClass>): StateClass

    fun releaseSettings(releaseClass: Class<out Settings<*>>)

    fun hasFeature(feature: Feature): Boolean

}
