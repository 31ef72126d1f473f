package ly.img.android.pesdk.backend.smart

/**
 * The app's source of weather data for the weather stickers. The editor asks it to refresh before a
 * sticker is drawn ([updateWeather]) and tells it when the editor is paused and resumed, so it can
 * stop and restart its own updates.
 */
abstract class WeatherProvider {

    /** Temperature units a provider can report in. */
    enum class Unit {
        Celsius,
        Fahrenheit,
        Kelvin,
    }

    /** The unit the provider reports temperatures in. */
    open var unit: Unit = Unit.Celsius

    /** Refreshes the weather data when it is out of date. */
    abstract fun updateWeather()

    /** The editor went to the background: stop any running updates. */
    abstract fun pause()

    /** The editor is shown again: updates may run again. */
    abstract fun resume()
}
