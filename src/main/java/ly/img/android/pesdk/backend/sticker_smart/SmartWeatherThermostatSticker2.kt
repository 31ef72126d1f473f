// Stand-in for the editor SDK's SmartWeatherThermostatSticker2 (absent from the first commit): one of the weather smart stickers
// DefaultAssetRegistry registers ("imgly_smart_sticker_weather_thermostat_2").
package ly.img.android.pesdk.backend.sticker_smart

import android.content.Context
import android.graphics.Color
import us.calrivo.R

/** The temperature with a thermometer icon left of it; white text on a black box. */
class SmartWeatherThermostatSticker2(context: Context) : SmartWeatherSticker(
  context,
  textColor = Color.WHITE,
  icon = R.drawable.imgly_smart_sticker_weather_thermostat,
  boxColor = Color.BLACK,
  iconAlignment = IconAlignment.Left
)
