/*
 * Callback contract that accepts an AvatarEntity result and returns a nullable Unit.
 */
package edit.photo

import app.session.AvatarEntity

internal interface PhotoEditCallback {

    fun accept(result: AvatarEntity): Unit?
}
