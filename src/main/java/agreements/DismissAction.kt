/*
 * An action with no payload; its single object is the only instance.
 */
package agreements

import app.mvi.Action

object DismissAction: Action
