package app.defaults

/**
 * The plain default object app.di4.DefinitionLambda provides for its index 13; it carries no
 * state, so every instance is interchangeable.
 */
class DefaultInstance
