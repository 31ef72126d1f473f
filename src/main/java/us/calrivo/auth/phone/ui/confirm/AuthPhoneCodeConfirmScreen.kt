/*
 * Compose screen for confirming a phone code, driven by a main Store and a support Store resolved
 * lazily from the screen's scope. Store state feeds the content and effects, and user actions and
 * lifecycle changes go back as dispatched events. The support sheet shares the snackbar host with
 * the main content.
 */
package us.calrivo.auth.phone.ui.confirm

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle

import kotlin.LazyThreadSafetyMode

import m3.p_2

import navigator.currentNavigator

import phonecode.BackPressed
import phonecode.ScreenPaused
import phonecode.ScreenResumed

import phonecodeui.PhoneCodeConfirmContent
import phonecodeui.PhoneCodeConfirmEffects

import sheet.rememberSupportSheetState

import store.Store

import support.SupportSheet

import u2.x7_2

import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.coreui.compose.utils.OnLifecycleEvent
import us.calrivo.coreui.compose.utils.ScreenSetup
import us.calrivo.coreui.compose.utils.findActivity
import us.calrivo.navigation.AuthPhoneCodeConfirmNavArgs

internal data class AuthPhoneCodeConfirmScreen(
	val args: AuthPhoneCodeConfirmNavArgs
) : AndroidScreen() {

	@Composable
	override fun Content() {
		val koinScope = scope
		val navigator = currentNavigator()
		// Resolved with no parameters or qualifier, and only when first read in this call.
		val store by lazy<Store>(LazyThreadSafetyMode.SYNCHRONIZED) {
			koinScope.b(null, Store::class, null)
		}
		val parameters = arrayOf<Any?>()
		// The support store is a second Store binding picked by this qualifier and given an empty
		// parameter array.
		val supportQualifier = fv.b_2.a("SUPPORT_STORE")
		val parametersDefinition = { ev.a_2(zn.q_2.M(parameters)) }
		val supportStore by lazy<Store>(LazyThreadSafetyMode.SYNCHRONIZED) {
			koinScope.b(parametersDefinition, Store::class, supportQualifier)
		}
		val state = store.collectState()
		val focusRequester = remember { p_2() }
		val dispatcher = store.dispatcher()
		val snackbarHostState = remember { x7_2() }
		val sheetState = rememberSupportSheetState()
		// Throws if the current context does not lead to an Activity.
		val activity = requireNotNull(findActivity(LocalContext.current))
		val supportDispatcher = supportStore.dispatcher()

		ScreenSetup()
		PhoneCodeConfirmEffects(
			store.events,
			navigator,
			snackbarHostState,
			focusRequester,
			activity,
			state.value.error
		)
		// The store handles back presses, so the screen does not pop itself.
		BackHandler { dispatcher(BackPressed) }
		OnLifecycleEvent { _, event ->
			when (event) {
				// Each resume sends the screen stamp, phone and auth type from the navigation args
				// again.
				Lifecycle.Event.ON_RESUME ->
					dispatcher(ScreenResumed(args.screenStamp, args.phone, args.authType))

				Lifecycle.Event.ON_PAUSE ->
					dispatcher(ScreenPaused)

				else -> {}
			}
		}
		PhoneCodeConfirmContent(state.value, dispatcher, snackbarHostState, supportDispatcher, focusRequester)
		SupportSheet(sheetState, supportStore, snackbarHostState)
	}
}
