// Stand-in for the editor SDK's ImglyState, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package ly.img.android.pesdk.backend.model.state.manager

/**
 * Base of the editor states that live only in a [StateHandler] (what is shown, loaded, played,
 * exported), unlike [Settings], which are kept in the settings list and saved with it. Such a
 * state is created by the handler on first request and dispatches events through it.
 */
abstract class ImglyState : StateObservable<Enum<*>>()
