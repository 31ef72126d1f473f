/*
 * Bundles the logger, scope, requested type, qualifier and optional parameters that a factory
 * receives for one resolution.
 */
package di3

import classname.ClassNames
import reflection.KClassRef
import logging.Logger
import params.ParametersHolder
import qualifiers.Qualifier
import scopes.Scope

class InstanceContext(
	val logger: Logger,
	val scope: Scope,
	val clazz: KClassRef<*>,
	val qualifier: Qualifier?,
	val parameters: ParametersHolder?,
) {
	/**
	 * A null qualifier interpolates as q:'null'.
	 */
	val description = "t:'${ClassNames.nameOf(clazz)}' - q:'$qualifier'"
}
