/*
 * Builds new RequestResult instances for the pool through one shared, argument-free factory
 * instance.
 */
package ly.img.android.pesdk.backend.operator.rox.models

import kotlin.jvm.internal.Lambda

class RequestResultFactory : Lambda<RequestResult>(0), () -> RequestResult {
  override fun invoke(): RequestResult = RequestResult()

  companion object {
    @JvmField
    val instance = RequestResultFactory()
  }
}
