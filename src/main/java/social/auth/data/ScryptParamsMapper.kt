/*
 * Copies the server's scrypt parameters field by field into ScryptParams, with no conversion or
 * defaults.
 */
package social.auth.data

import app.auth.entity.ScryptParams
import us.calrivo.network.api.scrypt.ScryptParamsResponse

internal class ScryptParamsMapper : (ScryptParamsResponse?) -> ScryptParams {
    override fun invoke(response: ScryptParamsResponse?): ScryptParams {
        // A null response throws IllegalArgumentException here, before any field is read.
        val body = requireNotNull(response)
        return ScryptParams(
            input = body.input,
            salt = body.salt,
            cpuCost = body.cpuCost,
            memoryCost = body.memoryCost,
            parallelization = body.parallelization,
            dkLen = body.dkLen,
        )
    }
}
