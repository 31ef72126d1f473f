package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.smart.WeatherProvider

/**
 * Settings of the smart stickers: the app's [WeatherProvider] that the weather stickers read. Setting
 * a provider dispatches SmartStickerConfig.WEATHER_PROVIDER_UPDATE, which asks it for fresh data
 * ([onWeatherProviderUpdate]).
 */
open class SmartStickerConfig : ImglySettings {

    /** Holds the provider; a provider is not parcelled, so a restored editor starts without one. */
    class ProviderHolder {
        @Volatile
        var value: WeatherProvider? = null
    }

    /** The weather provider, value null while the app has set none. */
    val weatherProvider = ProviderHolder()

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /** Sets the provider the weather stickers read. */
    fun setWeatherProvider(provider: WeatherProvider?) {
        weatherProvider.value = provider
        dispatchEvent("SmartStickerConfig.WEATHER_PROVIDER_UPDATE", false)
    }

    /** A new provider was set: lets it fetch its data before the first sticker reads it. */
    fun onWeatherProviderUpdate() {
        weatherProvider.value?.updateWeather()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartStickerConfig> = object : Parcelable.Creator<SmartStickerConfig> {
            override fun createFromParcel(source: Parcel): SmartStickerConfig = SmartStickerConfig(source)

            override fun newArray(size: Int): Array<SmartStickerConfig?> = arrayOfNulls(size)
        }
    }
}
