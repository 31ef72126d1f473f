package app.agreement.ui

import agreements.OpenUrlAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.store.EventChannel
import androidx.compose.ui.platform.LocalUriHandler
import browser.WebBrowser

@Composable
fun EventHandler(eventDispatcher:EventChannel<OpenUrlAction>, screenName:String) {
  // A browser is built on each composition, but only the first one is kept.
  val newBrowser = WebBrowser(LocalContext.current, LocalUriHandler.current)
  val webBrowser = remember { newBrowser }
  // Only Url events open the browser, so any other OpenUrlAction is dropped.
  eventDispatcher.collectOnUi {
    when(it){
      is OpenUrlAction.OpelUrl -> webBrowser.open(it.url)
    }
  }
}
