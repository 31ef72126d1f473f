/*
 * Exposes an empty Koin module, so loading it registers no definitions.
 */
package pincode

import org.koin.dsl.module as buildModule

object PinCodeModule {

	@JvmField
	val module = buildModule {

	}
}
