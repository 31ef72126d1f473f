/*
 * Exception with no payload; the class alone marks the avatar update case.
 */
package us.calrivo.repository.exception

class UpdateAvatarException:Exception()
