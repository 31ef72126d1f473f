/*
 * Maps a fixed integer case index to one operation on an untyped argument, casting the argument to
 * the expected type and returning a derived value or Unit. Two cases derive new screen state and
 * two register dependency definitions into a Koin module. The remaining cases build an analytics
 * event, set an image, check an argument's type or unwrap a verification response. Both module
 * cases follow one pattern: wrap a BeanDefinition in the instance factory matching its Kind, index
 * it under its primary type, then record the scope qualifier in the module's scopes.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.functions

import org.koin.core.annotation.KoinInternalApi
import android.widget.ImageView
import app.alerts.AlertController
import app.deeplink.ActivityStartSideEffect
import app.deeplink.CdpTrackEffectHandler
import app.deeplink.DeeplinkEffectHandler
import app.deeplink.EventForwardingSideEffect
import app.deeplink.ForwardEventEffectHandler
import app.deeplink.ForwardingSideEffect
import app.deeplink.LoadingStateSideEffect
import app.deeplink.NavigationSideEffect
import app.deeplink.ShowLoadingSideEffect
import app.deeplink.SimpleEventEffectHandler
import app.deeplink.StateObservableUpdateSideEffect
import app.deeplink.StringEventSideEffect
import app.deeplink.TermsOfUseOpenSideEffect
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory as FactoryInstance
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.ScopedInstanceFactory as ScopedFactory
import org.koin.core.instance.SingleInstanceFactory as SingleFactory
import org.koin.core.module.Module as DependencyModule
import registration.ScopedFactories
import app.main.BottomBarFragmentCallbacks
import app.main2.MainViewModel
import app.navigation.NavigationDispatcher
import app.navigation.Router
import app.password.PasswordState
import app.repository.api.SessionRepository
import app.router.MainRouter
import org.koin.core.registry.ScopeRegistry
import app.screens.ParameterMatcher
import app.support.di.registerSupportModule
import app.support.ui.SupportViewModel
import analytics.events.TokenProvider
import analytics.events.EventBuilder
import email.verification.presentation.EnterEmailCodeState
import kotlin.reflect.KClass
import org.koin.dsl.ScopeDSL as ScopeDefinition
import org.koin.core.qualifier.TypeQualifier as ScopeQualifier
import org.koin.dsl.binds
import us.calrivo.app.R
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.network.api.verification.VerificationPasswordResponse
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError
import org.koin.core.definition.Kind

class MainFunctions(val caseIndex: Int) : Function1<Any?, Any?> {
  /**
   * Any index outside 0 to 6 reaches the else branch, which expects a
   * VerificationPasswordResponse.
   */
  override fun invoke(p1: Any?): Any? = when (caseIndex) {
    0 -> {
      val state = (p1 as EnterEmailCodeState)
      // Only the resend button changes; copy keeps every other field of the email-code state.
      state.copy(resendCodeButtonState = ButtonState.ACTIVE)
    }

    1 -> {
      val state = (p1 as PasswordState)
      // The state's own helper attaches the invalid-password error, and its return value is the
      // result of this branch.
      state.withPasswordError(PasswordError.InvalidPassword)
    }

    2 -> {
      (p1 as DependencyModule).apply {
        // The type qualifier ties the definitions below to the Koin scope of
        // SupportDialogFragment, so they resolve only inside a scope opened for that fragment.
        val scopeQualifier = ScopeQualifier(SupportDialogFragment::class)
        // The support definitions are added through a ScopeDSL built over this same module, with
        // the Challenge source passed in.
        registerSupportModule(
          ScopeDefinition(scopeQualifier, this),
          SupportScreenSource.Challenge,
        )
        // Kind.Factory with a FactoryInstanceFactory gives a new SupportViewModel on every
        // request. Both constructor arguments are resolved through the scope that makes the
        // request.
        val viewModelFactory = FactoryInstance(
          BeanDefinition(
            scopeQualifier,
            SupportViewModel::class,
            null,
            { scope, _ -> SupportViewModel(scope.get(), scope.get()) },
            Kind.Factory,
            emptyList(),
          ),
        )
        indexPrimaryType(viewModelFactory)
        // Records the fragment's scope qualifier in the module, so loading the module also
        // declares that scope alongside its definitions.
        scopes.add(scopeQualifier)
      }
      Unit
    }

    3 -> {
      val builder = p1 as EventBuilder
      // The event name is built as the chain Create, Media, Tap, finished with end. The source
      // property then records that the tap came from the tab bar.
      builder.event.then("Create").then("Media").end("Tap")
      builder.putString("source", "TabBar")
      Unit
    }

    4 -> {
      val receiver = p1 as ImageView
      // Sets the drawable resource directly and, like the other side-effect cases, returns Unit.
      receiver.setImageResource(R.drawable.ic_edge_peek)
      Unit
    }

    5 -> {
      // This is only a type check: a null or non-String argument throws, and any other argument
      // yields Unit.
      p1 as String
      Unit
    }

    6 -> {
      (p1 as DependencyModule).apply {
        // Singleton in the root scope
        val sessionFactory = SingleFactory(
          BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            SessionRepository::class,
            null,
            { scope, _ -> SessionRepository(scope.get()) },
            Kind.Singleton,
            emptyList(),
          ),
        )
        // Only this root singleton honours _createdAtStart. The MainActivity-scoped definitions
        // below are tied to a scope, so none of them is queued for eager creation.
        indexPrimaryType(sessionFactory)
        if (_createdAtStart) {
          prepareForCreationAtStart(sessionFactory)
        }

        // Definitions scoped to MainActivity
        val mainScope = ScopeQualifier(MainActivity::class)
        // Each scoped definition from here on gives one instance per MainActivity scope. Repeated
        // gets inside the same scope return the same object, and a new scope gets fresh ones. Most
        // of these constructors take no arguments, so they do not depend on other definitions.
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              BottomBarFragmentCallbacks::class,
              null,
              { _, _ -> BottomBarFragmentCallbacks() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )

        // The router factory comes from ScopedFactories.create, which is handed this module,
        // rather than from a direct ScopedInstanceFactory. Its one constructor argument is
        // resolved from the MainActivity scope when the router is first built.
        val routerFactory = ScopedFactories.create(
          BeanDefinition(
            mainScope,
            MainRouter::class,
            null,
            { scope, _ -> MainRouter(scope.get()) },
            Kind.Scoped,
            emptyList(),
          ),
          this,
        )
        // binds adds MainRouter and Router as types of this definition, so a request for Router in
        // this scope returns the same MainRouter instance.
        KoinDefinition(this, routerFactory) binds
          arrayOf<KClass<*>>(MainRouter::class, Router::class)

        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              ActivityStartSideEffect::class,
              null,
              { _, _ -> ActivityStartSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              ForwardingSideEffect::class,
              null,
              { _, _ -> ForwardingSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              EventForwardingSideEffect::class,
              null,
              { _, _ -> EventForwardingSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              StringEventSideEffect::class,
              null,
              { _, _ -> StringEventSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              DeeplinkEffectHandler::class,
              null,
              { _, _ -> DeeplinkEffectHandler() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              ForwardEventEffectHandler::class,
              null,
              { _, _ -> ForwardEventEffectHandler() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              SimpleEventEffectHandler::class,
              null,
              { _, _ -> SimpleEventEffectHandler() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              CdpTrackEffectHandler::class,
              null,
              { _, _ -> CdpTrackEffectHandler() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              NavigationSideEffect::class,
              null,
              { _, _ -> NavigationSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              StateObservableUpdateSideEffect::class,
              null,
              { _, _ -> StateObservableUpdateSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              ShowLoadingSideEffect::class,
              null,
              { _, _ -> ShowLoadingSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              LoadingStateSideEffect::class,
              null,
              { _, _ -> LoadingStateSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              TermsOfUseOpenSideEffect::class,
              null,
              { _, _ -> TermsOfUseOpenSideEffect() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              NavigationDispatcher::class,
              null,
              { _, _ -> NavigationDispatcher() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              ParameterMatcher::class,
              null,
              { _, _ -> ParameterMatcher() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              TokenProvider::class,
              null,
              { _, _ -> TokenProvider() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )
        indexPrimaryType(
          ScopedFactory(
            BeanDefinition(
              mainScope,
              AlertController::class,
              null,
              { _, _ -> AlertController() },
              Kind.Scoped,
              emptyList(),
            ),
          ),
        )

        // The view model is the only Factory tied to the activity scope, so each request builds a
        // new MainViewModel instead of reusing a scoped one.
        val viewModelFactory = FactoryInstance(
          BeanDefinition(
            mainScope,
            MainViewModel::class,
            null,
            { _, _ -> MainViewModel() },
            Kind.Factory,
            emptyList(),
          ),
        )
        indexPrimaryType(viewModelFactory)
        // Recorded after every mainScope definition is indexed, so the module declares the
        // MainActivity scope those definitions belong to.
        scopes.add(mainScope)
      }
      Unit
    }

    else -> {
      val response = p1 as VerificationPasswordResponse
      // Returns only the result field of the response.
      response.result
    }
  }
}
