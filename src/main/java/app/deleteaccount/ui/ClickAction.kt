/*
 * Lets one function object stand in for several callbacks: invoke casts the untyped target to the
 * type its kind expects, then runs it or, for kind 2, builds parameters from its navigation
 * arguments.
 */
package app.deleteaccount.ui

import J0.U2_2
import androidx.compose.runtime.MutableState
import app.di12.ConfigHolder
import org.koin.core.parameter.parametersOf
import us.calrivo.app.twofa.webview.WebViewFragment
import app.challenge.action.ChallengeAction
import us.calrivo.app.challenge.android.ChallengeFragment

// Runs one of several captured actions; kind selects which one and how target is used
class ClickAction(val kind: Int, val target: Any) : () -> Any? {
	/**
	 * A target that doesn't match its kind fails with a ClassCastException only when invoked,
	 * never at construction.
	 */
	override fun invoke(): Any? = when (kind) {
		0 -> (target as (ConfigHolder) -> Unit).invoke(ConfigHolder.Default)
		1 -> (target as () -> Unit).invoke()
		2 -> {
			val args = (target as WebViewFragment).navArgs
			parametersOf(args.webviewLink, args.url)
		}
		// Kind 3 toggles the flag, so two calls restore the starting value.
		3 -> (target as MutableState<Boolean>).let { it.value = !it.value }
		4 -> (target as ChallengeFragment).run { viewModel.dispatch(ChallengeAction.Load(navArgs.challengeId)) }
		else -> (target as U2_2).c()
	}
}
