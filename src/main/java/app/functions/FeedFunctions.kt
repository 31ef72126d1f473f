/*
 * Maps a fixed integer case index to one operation on an untyped argument, casting the argument to
 * the type that case expects and returning either a derived value or Unit. The cases update
 * email-code and pin state, register redirect-tracking singletons into a Koin module, look up an
 * analytics token, check an argument's type, and convert a public user DTO to a model.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.functions

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.Kind
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory as SingleFactory
import org.koin.core.module.Module as DependencyModule
import app.repository.api.RepositoryLists
import org.koin.core.registry.ScopeRegistry
import auth.pincode2.AuthPinCodeState
import email.verification.presentation.EnterEmailCodeState
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.ui.entity.button.ButtonState
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import app.redirect.data.RedirectRepository
import app.redirect.data.RedirectRepositoryImpl
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import app.redirect.api.RedirectTrackingApi
import redirect.usecase.SendPendingRedirectsUseCase
import redirect.usecase.TrackRedirectUseCase

class FeedFunctions(val caseIndex: Int) : Function1<Any?, Any?> {
  /**
   * Any index without its own branch, 1 included, falls to the else branch, which expects an
   * ApiPublicUser.
   */
  override fun invoke(p1: Any?): Any? = when (caseIndex) {
    0 -> {
      val state = (p1 as EnterEmailCodeState)
      // Disables resend and shows the timer in one copy.
      state.copy(
        resendCodeButtonState = ButtonState.DISABLED,
        isTimerVisible = true,
      )
    }

    2 -> {
      val authState = (p1 as AuthPinCodeState)
      authState.clearPin()
    }

    3 -> {
      (p1 as DependencyModule).apply {
        // Singletons in the root scope
        val rootQualifier = ScopeRegistry.rootScopeQualifier
        // Read once. When the module is marked created-at-start, each of the four singletons is
        // also queued for eager creation instead of being built on first use.
        val createdAtStart = _createdAtStart

        // The constructor arguments are looked up by type only when the singleton is first built,
        // so the order of registration here does not matter.
        val gatewayFactory = SingleFactory(
          BeanDefinition<RedirectRepository>(
            rootQualifier,
            RedirectRepository::class,
            null,
            { _ -> RedirectRepositoryImpl(get(), get(), get()) },
            Kind.Singleton,
            emptyList(),
          ),
        )
        indexPrimaryType(gatewayFactory)
        if (createdAtStart) {
          prepareForCreationAtStart(gatewayFactory)
        }

        // The API is built from the Retrofit named LightRetrofit, not from an unqualified one.
        val apiFactory = SingleFactory(
          BeanDefinition<RedirectTrackingApi>(
            rootQualifier,
            RedirectTrackingApi::class,
            null,
            { _ -> get<Retrofit>(named("LightRetrofit")).create(RedirectTrackingApi::class.java) },
            Kind.Singleton,
            emptyList(),
          ),
        )
        indexPrimaryType(apiFactory)
        if (createdAtStart) {
          prepareForCreationAtStart(apiFactory)
        }

        val sendPendingFactory = SingleFactory(
          BeanDefinition<SendPendingRedirectsUseCase>(
            rootQualifier,
            SendPendingRedirectsUseCase::class,
            null,
            { _ -> SendPendingRedirectsUseCase(get(), get()) },
            Kind.Singleton,
            emptyList(),
          ),
        )
        indexPrimaryType(sendPendingFactory)
        if (createdAtStart) {
          prepareForCreationAtStart(sendPendingFactory)
        }

        val trackFactory = SingleFactory(
          BeanDefinition<TrackRedirectUseCase>(
            rootQualifier,
            TrackRedirectUseCase::class,
            null,
            { _ -> TrackRedirectUseCase(get(), get()) },
            Kind.Singleton,
            emptyList(),
          ),
        )
        indexPrimaryType(trackFactory)
        if (createdAtStart) {
          prepareForCreationAtStart(trackFactory)
        }
      }
      Unit
    }

    4 -> {
      // Requests the Declined token under Refresh and then Token, and discards it. The middle cast
      // throws if nested returns another provider type.
      val it = p1 as EventBuilder
      (it.tokens.nested("Refresh") as ScopedTokenProvider).nested("Token").tokenFor("Declined")
      Unit
    }

    5 -> {
      // A null or non-String argument throws; any other argument yields Unit.
      p1 as String
      Unit
    }

    else -> {
      val dto = p1 as ApiPublicUser
      dto.toModel()
    }
  }
}
