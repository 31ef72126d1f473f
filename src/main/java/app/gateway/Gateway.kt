package app.gateway

/**
 * Maps push notification arguments to what the app opens; GatewayImpl holds one as its action
 * mapper and Koin binds it as a single of its own.
 */
interface Gateway
