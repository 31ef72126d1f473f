package app.di

import video.cache.PlayerEventDispatcher
import app.coroutines.CoroutineDispatchers
import app.coroutines.DispatcherHolder
import app.data2.MemoryCache
import app.debounce.ClockProvider
import ui.onboarding.OnBoardingAdapter
import ui.onboarding.OnBoardingDiffCallback
import app.paymentmethod.api.PaymentLinkRepository
import app.paymentmethod.factory.GetRegisterPaymentMethodSearchQueryFactory
import paymentmethod.usecase.GetRegisterPaymentMethodLinkUseCase
import app.ui.about.StringAppender
import app.work.WorkManagerProvider
import avatar.AvatarUploader
import avatar.ProfileStore
import logging.FirebaseAnalyticsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.report.ui.ReportViewModel
import us.calrivo.report.domain.ComplaintObject
import app.store.JetpackStatefulStore
import app.mvi.Action
import report.ReportEffect
import report.ReportState

/** Koin definition bodies; [index] selects which dependency this instance builds. */
class DependencyDefinitions(val index: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * Each instance only ever builds the one dependency picked by index; an index not listed below
   * throws.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when(index) {
     // Wraps whatever DispatcherHolder.dispatcher holds at the moment this definition runs.
     2 -> CoroutineDispatchers.create(DispatcherHolder.dispatcher)
     3 -> PlayerEventDispatcher()
     7 -> OnBoardingAdapter(OnBoardingDiffCallback())
     // Both collaborators are resolved from the calling scope, so building fails if that scope
     // cannot supply either one.
     9 -> AvatarUploader(scope.get<WorkManagerProvider>(), scope.get<ProfileStore>())
     11 -> ClockProvider()
     // Yields a fixed String rather than an object, so whatever resolves this index receives that
     // literal text.
     14 -> "calrivo.us.media_upload"
     // A new cache is created on every invocation, typed with Any so it accepts values of any
     // type.
     17 -> MemoryCache<Any>()
     18 -> GetRegisterPaymentMethodLinkUseCase(scope.get<PaymentLinkRepository>(), scope.get<GetRegisterPaymentMethodSearchQueryFactory>())
     // The backslashes keep each dollar sign as literal text instead of starting a string
     // template.
     21 -> StringAppender.create(scope, "\$this\$scoped", parameters, "it")
     28 -> FirebaseAnalyticsLogger()
     // The first injected parameter must be a ComplaintObject. Its position after 28 does not
     // matter, because each branch matches one distinct constant.
     20 -> ReportViewModel(parameters.elementAt<ComplaintObject>(0, ComplaintObject::class), scope.get<JetpackStatefulStore<Action, ReportState, ReportEffect>>())
     else -> throw IllegalArgumentException("kind $index")
  }
}
