package app.comments.ui

import udf.composite.SideEffect

import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState

import app.sideeffects.AddPhoneSideEffectHandler
import app.sideeffects.CountryCodeChosenSideEffect
import app.sideeffects.OpenCountryCodesSideEffect
import app.sideeffects.ScreenOpenedSideEffect
import app.sideeffects.SourceTrackingSideEffect
import app.sideeffects.StateObserverSideEffect

import android.content.Context
import android.webkit.WebView

import app.di.scope.DependencyScope
import app.users.UsersState
import comments3.CommentRepository
import editprofile.EditProfileState
import app.userlist.UserCollectionEntity
import app.repository.api.RepositoryLists

import us.calrivo.comments.data.model.CommentsPageResponse

class CommentsFunction(
    val kind: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    /**
     * Kind picks the behaviour, and captured must be of the type that kind expects, or the cast
     * fails.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
            0 -> {
                val store = p1 as FlowStore
                val scope = captured as DependencyScope
                // State and event channel are set before the side effects are queued, which may
                // read them.
                store.setState(scope.get(ObservableState::class, null, null) as ObservableState)
                store.setEvents(scope.get(EventChannel::class, null, null) as EventChannel)
                val sideEffects = arrayOf(
                    scope.get(ScreenOpenedSideEffect::class, null, null) as SideEffect,
                    scope.get(StateObserverSideEffect::class, null, null) as SideEffect,
                    scope.get(CountryCodeChosenSideEffect::class, null, null) as SideEffect,
                    scope.get(AddPhoneSideEffectHandler::class, null, null) as SideEffect,
                    scope.get(OpenCountryCodesSideEffect::class, null, null) as SideEffect,
                    scope.get(SourceTrackingSideEffect::class, null, null) as SideEffect
                )
                // All six side effects are added in one call, in the order listed.
                store.actionQueue.addAll(*sideEffects)
                Unit
            }
            1 -> {
                // The context is not used; the captured WebView is handed out as is
                p1 as Context
                captured as WebView
            }
            2 -> {
                val state = p1 as UsersState
                val query = captured as String
                val content = UserCollectionEntity.Query(query)
                // The paging text is cleared while the content becomes the new query.
                state.copy(
                    pagingState = state.pagingState.copy(text = ""),
                    content = content
                )
            }
            3 -> {
                val response = p1 as CommentsPageResponse
                val arg = captured as CommentRepository.SearchCommentsArgument
                val currentUserId = arg.currentUserId
                val mediaAuthorId = arg.mediaAuthorId
                val items = response.items
                val mapped = items.map {
                    it.toDomain(currentUserId, mediaAuthorId, arg.parentCommentId)
                }
                // A full page means there may be more, so the next page token is passed on
                val nextPageToken = if (items.size == arg.pageSize) {
                    response.nextPageToken
                } else {
                    null
                }
                // Each item is mapped with the current user, media author and parent comment ids.
                RepositoryLists.create(null, nextPageToken, null, mapped)
            }
            else -> {
                // Replaces only the name field's state in the captured profile state.
                val fieldState = p1 as EditProfileState.ProfileFieldState
                (captured as EditProfileState).copy(nameInputState = fieldState)
            }
        }
}
