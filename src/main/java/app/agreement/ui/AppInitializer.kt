package app.agreement.ui

import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions
import us.calrivo.app.CalrivoApp
import z8.s_2
import z8.t_2

class AppInitializer : b3.j_2.a_2<i3.b_2>, Sentry.OptionsConfiguration<SentryAndroidOptions>, z8.e_2, u3.p_2 {
  override fun configure(sentry:SentryAndroidOptions) {
    // This value is read but not used by the options below.
    val release = CalrivoApp.startupCount
    sentry.dsn = "https://PUBLIC_KEY@sentry.example/PROJECT_ID"
    sentry.environment = "Production"
  }
  override fun e() : Array<u3.m_2> {
    return arrayOf<u3.m_2>(z3.a_2())
  }
  override fun f(container:t_2) : Any {
    val builder = container.f(s_2.a(t9.d_2::class.java))
    var builder2 = t9.c_2.b
    // Double-checked lazy creation: the second read inside the lock keeps two threads from each
    // building their own instance.
    if (builder2 == null) {
      synchronized(t9.c_2::class.java) {
        builder2 = t9.c_2.b
        if (builder2 == null) {
          builder2 = t9.c_2()
          t9.c_2.b = builder2
        }
      }
    }
    return t9.b_2(builder, builder2)
  }

  /**
   * Deliberately empty.
   */
  override operator fun invoke(listener:i3.b_2) {
    // Nothing to deliver to the listener.
  }
}
