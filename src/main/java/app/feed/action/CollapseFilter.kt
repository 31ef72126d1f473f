package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

/**
 * Sent when the button of the marketing-agreement frame is tapped; carries the frame that was
 * shown (not the tap position).
 */
data class CollapseFilter(val frame: SystemCard.MarketingAgreementCard) : Action
