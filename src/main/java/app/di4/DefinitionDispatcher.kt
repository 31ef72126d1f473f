package app.di4

import android.content.Context
import app.analytics3.AccountPolicy
import capture.JetpackStoreInitializer
import app.capture.sideeffect.ReadyEventSideEffect
import app.config2.AppConfig
import app.search.query.DeletionStatus
import sideeffect4.ShowDetailsSideEffect
import app.eventhandler.EventViewModel
import app.logging.ContextLogger
import app.logging.Logger2
import app.navigation3.StoreModuleInit
import app.notification.ChannelProvider
import app.notification2.ChallengeNotification
import app.phone.add.PhoneAddRepository
import app.profile.UnchangedProfileHandler
import app.profile.repository.ProfileRepository
import app.profile.sideeffect.ErrorSideEffectHandler
import app.repository.api.UserRepository
import app.session.Result
import app.state2.StateUpdateHandler
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import app.text.richtext.CssFormatter
import app.text.richtext.HeadingStyle
import app.text.richtext.ListStyle
import app.text.richtext.RichTextState
import app.text.richtext.render
import app.ui.about.StringAppender
import analytics.events.Tracker
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import app.network.api.TwoFactorPasswordApi
import apiprocessor.ApiResultProcessor
import auth.AuthApi
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.screen.MethodSelectionState
import challenge.ChallengeReducer
import eventing.StateHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import otheruser.sideeffects.SwitchFollowStateSideEffect
import retrofit2.Retrofit
import serialization.json.JsonConverter
import social.auth.data.AuthFeatureTogglesRepositoryImpl
import timer.CoroutineTimer
import twofa.domain.TwoFactorService
import ui.onboarding.OnBoardingAdapter
import ui.onboarding.OnBoardingDiffCallback
import ui.state.BaseUrlProvider
import ui.weblink.WebLinkState
import udf.composite.ActionDispatcher
import us.calrivo.entity.WebLinkEntity
import videofeed.sideeffect.SimpleEventSideEffect
import usecase.IsCurrentUserUseCase

class DefinitionDispatcher(
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Kind 19 is the save step of a list saver for RichTextState; every other kind is a definition on a Koin scope
        if (kind == 19) {
            // The saved list always has three strings: the HTML, then the selection start and end
            // as decimal text.
            val state = p2 as RichTextState
            return buildList {
                add(
                    buildString {
                        var previousTag: String? = null
                        var previousEmpty = false
                        state.blocks.forEachIndexed { index, block ->
                            val isLast = index == state.blocks.lastIndex
                            val format = block.hasLineBreak(ignoreTrailingBreak = true)
                            var tag: String? =
                                when (block.style) {
                                    is HeadingStyle -> "ul"
                                    is ListStyle -> "ol"
                                    else -> "p"
                                }

                            // Close previous list
                            if ((previousTag == "ol" || previousTag == "ul") && previousTag != tag) {
                                append("</$previousTag>")
                            }

                            // Open new list group
                            val opensList = (tag == "ol" || tag == "ul") && previousTag != tag
                            if (opensList) {
                                append("<$tag>")
                            }
                            if (!opensList && format) {
                                // A repeated line break after an empty block emits no extra <br>
                                // only when the block is also the last one; any other break always
                                // emits one.
                                if (!previousEmpty || !block.hasLineBreak(ignoreTrailingBreak = true) || !isLast) {
                                    append("<br>")
                                }
                                // An empty paragraph keeps the previous tag
                                tag = previousTag
                            } else {
                                val subTag =
                                    when (tag) {
                                        "ol", "ul" -> "li"
                                        else -> "p"
                                    }
                                val paragraphStyle = block.paragraphStyle
                                val alignment = paragraphStyle.textAlign
                                val direction = paragraphStyle.textDirection
                                val textAlign =
                                    when (alignment) {
                                        TextAlign.Left -> "left"
                                        TextAlign.Center -> "center"
                                        TextAlign.Right -> "right"
                                        TextAlign.Justify -> "justify"
                                        // Start and End map to physical sides by direction: Start
                                        // under Rtl gives "right", End under Rtl gives "left"; any
                                        // direction other than Rtl counts as left-to-right.
                                        TextAlign.Start -> if (direction != TextDirection.Rtl) "left" else "right"
                                        TextAlign.End -> if (direction == TextDirection.Rtl) "left" else "right"
                                        else -> null
                                    }

                                val textDirection =
                                    when (direction) {
                                        TextDirection.Ltr -> "ltr"
                                        TextDirection.Rtl -> "rtl"
                                        else -> null
                                    }

                                // Build style string
                                val styleMap =
                                    buildMap<String, String> {
                                        textAlign?.let { put("text-align", it) }
                                        textDirection?.let { put("direction", it) }
                                        CssFormatter.formatLength(paragraphStyle.lineHeight)?.let { put("line-height", it) }
                                        CssFormatter.formatLength(paragraphStyle.textIndent?.firstLine)?.let { put("text-indent", it) }
                                    }

                                val styleString = CssFormatter.toStyleString(styleMap)
                                append("<$subTag")
                                // The style attribute is left out entirely when no property was
                                // set, giving a bare <p> or <li>.
                                if (styleString.isNotBlank()) append(" style=\"$styleString\"")
                                append(">")

                                // Spans processing
                                for (span in block.spans) {
                                    // Spans are rendered with an empty map, so no extra context is
                                    // passed to render.
                                    append(render(span, emptyMap()))
                                }

                                append("</$subTag>")

                                // Close list group at end
                                if ((tag == "ol" || tag == "ul") && isLast) {
                                    append("</$tag>")
                                }
                            }
                            // These two values drive the next iteration's close, open and <br>
                            // decisions, so they must be updated after every block.
                            previousTag = tag
                            previousEmpty = format
                        }
                    },
                )
                add(state.selection.start.toString())
                add(state.selection.end.toString())
            }
        }

        // Every kind other than 19 expects a Koin Scope and its ParametersHolder, and fails with a
        // cast error otherwise.
        val scope = p1 as Scope
        val params = p2 as ParametersHolder
        return with(scope) {
            when (kind) {
                0 ->
                    ProfileRepository(
                        eventHandler = get(),
                    )
                // The second constructor argument selects which store this initializer builds;
                // kinds 7 and 23 use 0 and 1 for the same reason.
                1 -> buildStore(JetpackStoreInitializer(this, 0))
                2 -> ActionDispatcher(get<StateHolder<Any>>(), get<(Any, Any) -> Any>())
                3 -> SimpleEventSideEffect(get())
                4 -> DeletionStatus()
                5 -> OnBoardingAdapter(OnBoardingDiffCallback())
                6 ->
                    UnchangedProfileHandler(
                        get(),
                        get(),
                        get(),
                    )
                7 -> buildStore(StoreModuleInit(this, 0))
                8 ->
                    ErrorSideEffectHandler(
                        eventEffectHandler = get(),
                    )
                9 ->
                    SwitchFollowStateSideEffect(
                        get(),
                        get<IsCurrentUserUseCase>(),
                        get<UserRepository>(),
                        get(),
                        get(),
                    )
                // This API is built from the Retrofit registered under "LightRetrofit", not the
                // default Retrofit.
                10 -> get<Retrofit>(named("LightRetrofit")).create(TwoFactorPasswordApi::class.java)
                11 -> ObservableState(get<AuthEmailCodeConfirmState>())
                12 -> ObservableState(MethodSelectionState(loading = Result.Loading, "AuthMethodSelection", false))
                13 ->
                    ContextLogger(
                        androidContext(),
                        get<Logger2>(),
                    )
                14 -> get<BaseUrlProvider>().getServerConfig()
                15 ->
                    ChallengeNotification(
                        get<Int>(named("notificationPostMediaNotificationId")),
                        get<ChannelProvider>(named("notificationChannelPostMedia")),
                        androidContext(),
                        get<String>(named("notificationChannelPostMedia")),
                    )
                16 ->
                    AuthFeatureTogglesRepositoryImpl(
                        get<AuthApi>(),
                        get<ApiResultProcessor>(),
                    )
                17 ->
                    PhoneAddRepository(
                        get<Context>(),
                        get<AppConfig>(),
                        get<JsonConverter>(),
                    )
                18 -> TwoFactorService()
                20 -> ShowDetailsSideEffect(get())
                21 -> EventViewModel(get<JetpackStatefulStore>())
                22 -> CoroutineTimer()
                23 -> buildStore(StoreModuleInit(this, 1))
                24 -> StringAppender.create(this, "\$this\$scoped", params, "it")
                25 -> AccountPolicy(get<Tracker>())
                26 -> StateUpdateHandler(get())
                27 -> {
                    // The parameters must be given in this order, entity first and device id
                    // second, or destructuring fails.
                    val (entity: WebLinkEntity, deviceId: String) = params

                    when (entity) {
                        WebLinkEntity.TwoFa -> {
                            WebLinkState(
                                id = arrayOf("TFA", "Onboarding").joinToString("_"),
                                route = entity,
                                id2 = deviceId,
                                result = Result.Loading,
                            )
                        }
                    }
                }

                28 -> ChallengeReducer()
                else -> ReadyEventSideEffect(get())
            }
        }
    }
}
