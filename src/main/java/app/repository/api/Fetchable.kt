package app.repository.api

import app.session.Result

/**
 * What a repository call yields: the session layer's Result (Success, Error or Loading).
 */
typealias Fetchable<T> = Result<T>
