package app.di4

public object AppModule {
	/**
	 * Declarations are supplied by ModuleDeclarations with index 0.
	 */
	@JvmField
	public val module: ue.a_2 = m7.x_2.d(ModuleDeclarations(0))
}
