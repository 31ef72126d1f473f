package app.di4

import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("UNCHECKED_CAST")
public object AppModule {
	/**
	 * Declarations are supplied by ModuleBlock with index 0 (the CommentsFragment scope).
	 */
	@JvmField
	public val module: Module = module(moduleDeclaration = ModuleBlock(0) as Module.() -> Unit)
}
