/*
 * Action that carries the tapped document, so the handler knows which one was chosen.
 */
package app.ui.events

import app.mvi.Action
import us.calrivo.documents.domain.entity.Document

data class DocumentClick(val document: Document) : Action
