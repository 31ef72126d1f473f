package app.dispatch

/**
 * The media dispatcher of the player module; its [Listener] is a root-scope bean of app.di5.ModuleLambda
 * case 0 (built by app.di.ModuleDefinitions case 3). Nothing in the app resolves it yet.
 */
interface Dispatcher {

    /** Receives the dispatcher's events. */
    interface Listener
}
