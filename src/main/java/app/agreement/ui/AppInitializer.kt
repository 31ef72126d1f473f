package app.agreement.ui

import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.mp4.Mp4Extractor
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions
import us.calrivo.app.CalrivoApp

class AppInitializer : ListenerSet.Event<Player.Listener>, Sentry.OptionsConfiguration<SentryAndroidOptions>, ComponentFactory<Any>, ExtractorsFactory {
  override fun configure(sentry:SentryAndroidOptions) {
    // This value is read but not used by the options below.
    val release = CalrivoApp.startupCount
    // The "sentry.dsn" system property, where set, points reports at another collector (tests: this machine).
    sentry.dsn = System.getProperty("sentry.dsn") ?: "https://PUBLIC_KEY@sentry.example/PROJECT_ID"
    sentry.environment = "Production"
  }
  override fun createExtractors() : Array<Extractor> {
    return arrayOf<Extractor>(Mp4Extractor())
  }
  /**
   * The user-agent publisher over every registered library version; its constructor and the
   * registrar's lazily created instance belong to the Firebase library, which builds both here.
   */
  override fun create(container:ComponentContainer) : Any {
    return DefaultUserAgentPublisher.component().factory.create(container)
  }

  /**
   * Deliberately empty.
   */
  override operator fun invoke(listener:Player.Listener) {
    // Nothing to deliver to the listener.
  }
}
