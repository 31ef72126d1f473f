package repository

/**
 * A repository of [T] items that records view events of type [E] about them (see
 * us.calrivo.videofeed.domain.MediaRepository.ViewEvent).
 */
interface Viewable<T, E>
