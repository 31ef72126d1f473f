/*
 * Bundles eleven unrelated one-argument lambdas, with caseIndex picking the body and p cast to the
 * type that body expects. Some cases map values: a regex match becomes an end-exclusive index
 * pair, a string list becomes a rich text state, and a state becomes a copy with one field
 * changed. The others build entries on the ue.a_2 passed in, each tagged with a Koin Kind. Each
 * entry follows the same order: build it with re.a_2 from a qualifier, class, factory object and
 * Kind, wrap it with se.f_2, se.e_2 or se.a_2, pass it to module.a, and for the Singleton ones
 * then call module.b when module.a reads true.
 */
package Jk

import app.screens.AddPhoneDestination
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import appservices.PrimaryService
import appservices.SecondaryService
import app.di4.KoinDefinitionDispatcher
import app.di4.ServiceDefinitions
import featuredomain.FeatureInteractor
import featurescope.FeatureScreen
import featureui.ActionMapper
import featureui.StateMapper
import moduledefinitions.AdminInterceptorDefinitions
import moduledefinitions.AdminRetrofitDefinitions
import moduledefinitions.ConverterDefinitions
import moduledefinitions.DebugClientDefinitions
import moduledefinitions.DebugInterceptorDefinitions
import moduledefinitions.DebugRetrofitDefinitions
import moduledefinitions.HolderDefinitions
import moduledefinitions.MapperDefinitions
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.definition.Kind
import passwordcheck.PasswordCheckInteractor
import passwordcheck.PasswordCheckMapper
import storeapi.StateProviderImpl
import storeapi.Store
import storeapi.StoreEffects
import storecore.StateProvider
import storecore.StoreImpl
import storemiddleware.Middleware
import supportscope.supportScreenDefinitions
import profile.otheruser.OtherUserState
import kotlin.Unit
import us.calrivo.app.twofa.validation.PasswordValidationFragment
import us.calrivo.phone.add.ui.compose.AddPhoneScreen
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.VideosFeedState
import kotlin.text.MatchResult

// Several unrelated lambdas sharing one class; caseIndex picks the body to run.
class CommonFeedItemElementKt(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        return when (caseIndex) {
            // Turns the match's inclusive range into a start and end-exclusive pair. A match over
            // indices 4..7 gives (4, 8). An empty match at 4 has range 4..3 and gives (4, 4).
            0 -> { val it = p as MatchResult; with(it.range) { Pair(first, last + 1) } }
            1 -> {
                val module = p as ue.a_2
                // Six Singleton entries follow: an admin and an ads-debug one each for
                // OkHttpClient, Ge.x_2 and Interceptor. Each takes the value we.b_2.a returns for
                // its string name.
                val adminOkHttpClient = we.b_2.a("AdminOkHttpClient")
                val adminOkHttpClient2 = se.f_2(re.a_2(xe.b_2.e, OkHttpClient::class, adminOkHttpClient, KoinDefinitionDispatcher(4), Kind.Singleton, emptyList()))
                module.a(adminOkHttpClient2)
                val adminOkHttpClient3 = module.a
                // module.a is read again after each addition, and module.b gets that entry only if
                // it is true at that moment.
                if (adminOkHttpClient3) { module.b(adminOkHttpClient2) }
                val adsDebugOkHttpClient = we.b_2.a("AdsDebugOkHttpClient")
                val adsDebugOkHttpClient2 = se.f_2(re.a_2(xe.b_2.e, OkHttpClient::class, adsDebugOkHttpClient, DebugClientDefinitions(5), Kind.Singleton, emptyList()))
                module.a(adsDebugOkHttpClient2)
                val adsDebugOkHttpClient3 = module.a
                if (adsDebugOkHttpClient3) { module.b(adsDebugOkHttpClient2) }
                val adminRetrofit = we.b_2.a("AdminRetrofit")
                val adminRetrofit2 = se.f_2(re.a_2(xe.b_2.e, Ge.x_2::class, adminRetrofit, AdminRetrofitDefinitions(5), Kind.Singleton, emptyList()))
                module.a(adminRetrofit2)
                val adminRetrofit3 = module.a
                if (adminRetrofit3) { module.b(adminRetrofit2) }
                val adsDebugRetrofit = we.b_2.a("AdsDebugRetrofit")
                val adsDebugRetrofit2 = se.f_2(re.a_2(xe.b_2.e, Ge.x_2::class, adsDebugRetrofit, DebugRetrofitDefinitions(5), Kind.Singleton, emptyList()))
                module.a(adsDebugRetrofit2)
                val adsDebugRetrofit3 = module.a
                if (adsDebugRetrofit3) { module.b(adsDebugRetrofit2) }
                val adminInterceptor = we.b_2.a("AdminInterceptor")
                val adminInterceptor2 = se.f_2(re.a_2(xe.b_2.e, Interceptor::class, adminInterceptor, AdminInterceptorDefinitions(5), Kind.Singleton, emptyList()))
                module.a(adminInterceptor2)
                val adminInterceptor3 = module.a
                if (adminInterceptor3) { module.b(adminInterceptor2) }
                val adsDebugInterceptor = we.b_2.a("AdsDebugInterceptor")
                val adsDebugInterceptor2 = se.f_2(re.a_2(xe.b_2.e, Interceptor::class, adsDebugInterceptor, DebugInterceptorDefinitions(5), Kind.Singleton, emptyList()))
                module.a(adsDebugInterceptor2)
                val adsDebugInterceptor3 = module.a
                if (adsDebugInterceptor3) { module.b(adsDebugInterceptor2) }
                Unit
            }
            // The screen is built from the destination's navArgs alone.
            2 -> { val provider = p as AddPhoneDestination; AddPhoneScreen(provider.navArgs) }
            3 -> {
                val module = p as ue.a_2
                // Every entry except the last one uses the qualifier built from
                // FeatureScreen::class.
                val scopeQualifier = we.d_2(FeatureScreen::class)
                module.a(se.a_2(re.a_2(scopeQualifier, FeatureInteractor::class, null, DebugClientDefinitions(10), Kind.Factory, emptyList())))
                // The wrapped store entry is kept in a variable because ze.a_2.b also needs it,
                // together with StoreImpl and Store as its classes.
                val storeFactory = se.e_2(re.a_2(scopeQualifier, StoreImpl::class, null, AdminRetrofitDefinitions(10), Kind.Scoped, emptyList()))
                module.a(storeFactory)
                ze.a_2.b(re.c_2(module, storeFactory), arrayOf(StoreImpl::class, Store::class))
                // Function2, Middleware, the mappers and the effects use Kind.Factory here, while
                // the store and state provider use Kind.Scoped.
                module.a(se.a_2(re.a_2(scopeQualifier, Function2::class, null, DebugRetrofitDefinitions(9), Kind.Factory, emptyList())))
                module.a(se.a_2(re.a_2(scopeQualifier, Middleware::class, null, AdminInterceptorDefinitions(10), Kind.Factory, emptyList())))
                val stateProviderFactory = se.e_2(re.a_2(scopeQualifier, StateProviderImpl::class, null, DebugInterceptorDefinitions(9), Kind.Scoped, emptyList()))
                module.a(stateProviderFactory)
                // Links StateProviderImpl to StateProvider the same way the store is linked to
                // Store.
                ze.a_2.a(re.c_2(module, stateProviderFactory), StateProvider::class)
                module.a(se.a_2(re.a_2(scopeQualifier, StateMapper::class, null, MapperDefinitions(8), Kind.Factory, emptyList())))
                module.a(se.a_2(re.a_2(scopeQualifier, ActionMapper::class, null, ConverterDefinitions(8), Kind.Factory, emptyList())))
                module.a(se.a_2(re.a_2(scopeQualifier, StoreEffects::class, null, ServiceDefinitions(8), Kind.Factory, emptyList())))
                // The scope qualifier goes into module.e only after all of its entries have been
                // made.
                module.e.add(scopeQualifier)
                // FeatureScreen itself gets a Singleton under xe.b_2.e, outside that qualifier,
                // with the same conditional module.b step.
                val singleFactory = se.f_2(re.a_2(xe.b_2.e, FeatureScreen::class, null, HolderDefinitions(10), Kind.Singleton, emptyList()))
                module.a(singleFactory)
                val module2 = module.a
                if (module2) { module.b(singleFactory) }
                Unit
            }
            4 -> {
                val module = p as ue.a_2
                // Adds two Singleton entries, PrimaryService and then SecondaryService, each
                // followed by the conditional module.b call.
                val singleFactory = se.f_2(re.a_2(xe.b_2.e, PrimaryService::class, null, KoinDefinitionDispatcher(12), Kind.Singleton, emptyList()))
                module.a(singleFactory)
                val module2 = module.a
                if (module2) { module.b(singleFactory) }
                val singleFactory2 = se.f_2(re.a_2(xe.b_2.e, SecondaryService::class, null, DebugClientDefinitions(18), Kind.Singleton, emptyList()))
                module.a(singleFactory2)
                val module3 = module.a
                if (module3) { module.b(singleFactory2) }
                Unit
            }
            5 -> {
                // p must hold at least three strings: the HTML text, then two integers for
                // D9.a_2.a. Fewer items throw IndexOutOfBoundsException, and non-numeric ones
                // throw NumberFormatException. For example, ["<b>x</b>", "0", "1"] passes 0 and 1.
                val list = p as List<String>
                val html = list[0]
                val selection = D9.a_2.a(list[1].toInt(), list[2].toInt())
                val state = V9.j_2()
                // The HTML goes into the new state first. state.o then gets a value built from
                // state.g() and the selection, so the order of these two calls matters.
                state.n(Y9.g_2.b(html).a)
                state.o(M1.G_2.a(state.g(), null, selection, 5))
                state
            }
            6 -> {
                // The token returned by tokenFor is not kept, and the case returns Unit. If the
                // nested "AuthEmail" value is not a ScopedTokenProvider, the cast throws
                // ClassCastException.
                val event = p as EventBuilder
                (event.params.nested("AuthEmail") as ScopedTokenProvider).tokenFor("Error")
                Unit
            }
            // Marks the following button ACTIVE and keeps every other field of the state.
            7 -> { val state = p as OtherUserState; state.copy(followingButtonState = ButtonState.ACTIVE) }
            8 -> {
                val module = p as ue.a_2
                // Unlike case 3, every entry here uses Kind.Scoped under the
                // PasswordValidationFragment qualifier. There is no Singleton entry and no
                // module.b step.
                val scopeQualifier = we.d_2(PasswordValidationFragment::class)
                // scopeDsl is built from the same qualifier and module, so
                // supportScreenDefinitions can be called on it further down.
                val scopeDsl = ze.b_2(scopeQualifier, module)
                val storeFactory = se.e_2(re.a_2(scopeQualifier, StoreImpl::class, null, KoinDefinitionDispatcher(20), Kind.Scoped, emptyList()))
                module.a(storeFactory)
                ze.a_2.b(re.c_2(module, storeFactory), arrayOf(StoreImpl::class, Store::class))
                module.a(se.e_2(re.a_2(scopeQualifier, Function2::class, null, DebugClientDefinitions(24), Kind.Scoped, emptyList())))
                module.a(se.e_2(re.a_2(scopeQualifier, Middleware::class, null, AdminRetrofitDefinitions(21), Kind.Scoped, emptyList())))
                val stateProviderFactory = se.e_2(re.a_2(scopeQualifier, StateProviderImpl::class, null, DebugRetrofitDefinitions(19), Kind.Scoped, emptyList()))
                module.a(stateProviderFactory)
                ze.a_2.a(re.c_2(module, stateProviderFactory), StateProvider::class)
                module.a(se.e_2(re.a_2(scopeQualifier, PasswordCheckInteractor::class, null, AdminInterceptorDefinitions(23), Kind.Scoped, emptyList())))
                module.a(se.e_2(re.a_2(scopeQualifier, PasswordCheckMapper::class, null, DebugInterceptorDefinitions(19), Kind.Scoped, emptyList())))
                module.a(se.e_2(re.a_2(scopeQualifier, StoreEffects::class, null, MapperDefinitions(20), Kind.Scoped, emptyList())))
                // The support screen call comes after the password-check entries and before the
                // qualifier is added to module.e.
                scopeDsl.supportScreenDefinitions(SupportScreenSource.TFAPasswordCheck)
                module.e.add(scopeQualifier)
                Unit
            }
            // The cast only checks that p is a u0.r_2. The result is u0.c_2 applied to
            // G9.w_2.a(3).
            9 -> { p as u0.r_2; u0.c_2(G9.w_2.a(3)) }
            else -> { val state = p as VideosFeedState; state.copy(videoState = VideosFeedState.VideoStateError.NotFound) }
        }
    }
}
