package scopes

/**
 * Type of the long-lived Koin scope (id: this class's name) that holds state shared beyond one
 * screen, such as the payment method state that app.di3.ServiceDefinition2 case 13 clears.
 */
class StateScope
