/*
 * Handles a share-profile click: it records the click, builds a user-type share link for the
 * clicked id, and sends a ShareProfile effect carrying that link.
 */
package myprofile.sideeffect

import app.profile2.ProfileEffect
import app.profile2.ShareProfileClick
import app.profile2.TrackingContext
import app.mvi.EffectHandler
import sharelink.ShareLinkGenerator
import udf.composite.SideEffect
import us.calrivo.link.domain.entity.ShareLinkTypeEntity

class UserShareLinkHandler(
	private val getShareLinkUseCase: ShareLinkGenerator,
	private val eventDispatcher: EffectHandler<ProfileEffect>,
	private val myProfileTrack: TrackingContext
) : SideEffect<ShareProfileClick> {

	override suspend fun handle(action: ShareProfileClick) {
		// This runs first, so the click is recorded even when link creation throws.
		myProfileTrack.trackShareClick()
		val link = getShareLinkUseCase.createShareLink(
			id = action.id,
			linkTypeEntity = ShareLinkTypeEntity.User
		)
		eventDispatcher.handleEffect(ProfileEffect.ShareProfile(link))
	}

}
