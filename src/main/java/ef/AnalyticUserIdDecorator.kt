/*
 * Passes one user id to every wrapped ApiCall in list order, each fetch finishing before the next.
 */
package ef

import app.api2.ApiCall

class AnalyticUserIdDecorator(
    private val analyticUserIds: ArrayList<ApiCall>) : ApiCall {

    override suspend fun fetch(userId: String?) {
        analyticUserIds.forEach { decorator ->
            decorator.fetch(userId)
        }
    }
}
