package app.agreement.ui

import agreements.OpenUrlAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.store.EventChannel
import us.calrivo.webview.ui.WebBrowser
import z1.s0_2

@Composable
fun EventHandler(eventDispatcher:EventChannel<OpenUrlAction>, screenName:String) {
  // A browser is built on each composition, but only the first one is kept.
  val newBrowser = WebBrowser(LocalContext.current, s0_2.p_3.current)
  val webBrowser = remember { newBrowser }
  // Only Url events open the browser, so any other OpenUrlAction is dropped.
  eventDispatcher.collectOnUi {
    when(it){
      is OpenUrlAction.Url -> webBrowser.open(it.url)
    }
  }
}
