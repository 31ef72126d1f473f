package app.di4

import org.koin.core.module.Module
import org.koin.dsl.module

public object AppModule {
	/**
	 * Declarations are supplied by ModuleDeclarations with index 0.
	 */
	@JvmField
	public val module: Module = module(moduleDeclaration = ModuleDeclarations(0))
}
