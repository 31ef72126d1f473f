package repository

/**
 * A repository of [T] items that can be listed by search queries of type [Q] (see
 * us.calrivo.videofeed.domain.MediaRepository.SearchQuery).
 */
interface Searchable<T, Q>
