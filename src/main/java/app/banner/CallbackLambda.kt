/*
 * One function object serves several unrelated callbacks, chosen by the integer
 * dispatcherProvider. scopeId holds the captured value and p1 is the call's argument. Each branch
 * casts both to the types it expects, so a wrong pairing throws ClassCastException. Branches 0, 4
 * and else return a built value: a WebView, a new ChallengesState, or a comment with one more
 * reply. Branches 1 to 3 run a side effect and return Unit.
 */
package app.banner

import android.webkit.WebViewClient
import app.analytics.TrackScope
import challenges.ChallengesState
import app.challenges.ui.ChallengesScreenModel
import app.tracking.ScreenTracker
import comments2.CommentUiEntity
import us.calrivo.comments.controller.model.CommentUiState
import us.calrivo.view.textinput.TextInput

class CallbackLambda(
    val dispatcherProvider: Int,
    val scopeId: Any,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (dispatcherProvider) {
            // Case 0: p1 is the Context and scopeId the WebViewClient; a new WebView is returned
            // on every call.
            0 -> {
                val context = p1 as android.content.Context

                return (scopeId as WebViewClient)
                    .let { client ->
                        android.webkit.WebView(context).apply {
                            layoutParams = android.view.ViewGroup.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            )

                            webViewClient = client
                        }
                    }
            }
            1 -> {
                // Case 1: p1 is the focus flag; the TextInput is restyled from its view state type
                // and size, its config variant and that flag.
                val hasFocus = p1 as Boolean
                val input = scopeId as TextInput
                input.styleProvider.applyStyle(
                    input.viewState.type,
                    input.config.variant,
                    hasFocus,
                    input.viewState.size.value,
                )
                return Unit
            }
            2 -> {
                // Case 2 forwards the text to the captured callback; the cast checks only that
                // scopeId is a function, so a callback taking another type fails when it is
                // invoked.
                val text = p1 as String
                val onValueChange = scopeId as (String) -> Unit
                onValueChange.invoke(text)
                return Unit
            }
            3 -> {
                // Case 3 adds to the scope's event a path of the tracker's screen name, then Next,
                // with the action Tap.
                val trackScope = p1 as TrackScope
                val tracker = scopeId as ScreenTracker
                trackScope.event.path(tracker.screenName).path("Next").action("Tap")
                return Unit
            }
            4 -> {
                // Case 4 returns a copy of the state whose text is the model source's current
                // text, passed through orDefault with an empty string.
                val state = p1 as ChallengesState
                val model = scopeId as ChallengesScreenModel
                return state.copy(text = model.source.current().text.orDefault(""))
            }
            else -> {
                // The reply is added to a copy of the parent's replies list. The returned
                // copy then uses that new list, with the count raised by one, so 3 replies
                // become 4. If uiState is not a Parent, this throws.
                val comment = p1 as CommentUiEntity
                val reply = scopeId as CommentUiEntity
                val replies = (comment.uiState as CommentUiState.Parent).replies.toMutableList().apply { add(reply) }
                val parent = comment.uiState as CommentUiState.Parent
                return comment.copy(
                    uiState = CommentUiState.Parent(parent.repliesCount + 1, replies, false)
                )
            }
        }
    }
}
