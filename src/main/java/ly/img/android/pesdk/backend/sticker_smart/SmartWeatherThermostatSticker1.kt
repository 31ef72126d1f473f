// Stand-in for the editor SDK's SmartWeatherThermostatSticker1 (absent from the first commit): one of the weather smart stickers
// DefaultAssetRegistry registers ("imgly_smart_sticker_weather_thermostat_1").
package ly.img.android.pesdk.backend.sticker_smart

import android.content.Context
import android.graphics.Color
import us.calrivo.R

/** The temperature with a thermometer icon left of it; black text, no box. */
class SmartWeatherThermostatSticker1(context: Context) : SmartWeatherSticker(
  context,
  textColor = Color.BLACK,
  icon = R.drawable.imgly_smart_sticker_weather_thermostat,
  boxColor = 0,
  iconAlignment = IconAlignment.Left
)
