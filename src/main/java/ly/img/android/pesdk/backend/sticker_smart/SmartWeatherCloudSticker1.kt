// Stand-in for the editor SDK's SmartWeatherCloudSticker1 (absent from the first commit): one of the weather smart stickers
// DefaultAssetRegistry registers ("imgly_smart_sticker_weather_cloud_1").
package ly.img.android.pesdk.backend.sticker_smart

import android.content.Context
import android.graphics.Color
import us.calrivo.R

/** The temperature with a cloud icon above it; black text, no box. */
class SmartWeatherCloudSticker1(context: Context) : SmartWeatherSticker(
  context,
  textColor = Color.BLACK,
  icon = R.drawable.imgly_smart_sticker_weather_cloud,
  boxColor = 0,
  iconAlignment = IconAlignment.Top
)
