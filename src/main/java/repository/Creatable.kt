package repository

/**
 * A repository of [T] items that can create new ones from a specification of type [S] (see
 * us.calrivo.videofeed.domain.MediaRepository.CreateSpecification).
 */
interface Creatable<T, S>
