/*
 * Exposes TokenProvider's suspend getToken as an annotated interface method returning e0_2; @Keep
 * keeps it through code shrinking.
 */
package us.calrivo.videoeditor.internal

import androidx.annotation.Keep

import `is`.f_2
import `is`.w_2

import token.TokenProvider

import xo.e0_2

@Keep
interface CustomRemoteTokenApi : TokenProvider {
    @f_2("11967d5e9addc5416ea9224eee0e91fc.txt")
    @w_2
    override suspend fun getToken(): e0_2
}
