package pincode

import app.di.buildModule

/**
 * The module body is empty, so it registers no bindings.
 */
object PinCodeModule {

	@JvmField
	val module = buildModule {

	}
}
