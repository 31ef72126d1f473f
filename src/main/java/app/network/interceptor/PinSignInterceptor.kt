/*
 * Signs requests to URLs that need a PIN and learns which URLs need one from the server's replies.
 * For an allowed URL it signs the encoded path, query and text body with the base URL and adds the
 * result as a header. A 403 whose first error key is the 2FA-required key adds the URL to the
 * shared allowed list, so the next request to it is signed; a later successful response to an
 * allowed URL removes the matching entries again.
 */
package app.network.interceptor

import ui.state.RequestHeaders
import java.io.EOFException
import java.io.IOException
import java.nio.charset.StandardCharsets
import serialization.json.JsonConverter
import kotlinx.serialization.SerializationException
import app.logging.Logger2
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import app.url.UrlAllowlist
import us.calrivo.network.adapter.ErrorsListResponse
import us.calrivo.network.interceptor.pin.DataSigner

class PinSignInterceptor(
    private val signWithPinCodeManager: UrlAllowlist,
    private val dataSigner: DataSigner,
    private val httpHeaders: RequestHeaders,
    private val jsonSerializer: JsonConverter,
    private val errorLog: Logger2,
): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder()
        val urlValue = request.url.toString()
        // Both checks must pass; with a blank base URL nothing is signed even for an allowed URL.
        if (signWithPinCodeManager.isAllowed(urlValue) && signWithPinCodeManager.baseUrl.isNotBlank()) {
            val dataForSign = DataSigner.Data(
                urlPath = StringBuilder().apply {
                    append(request.url.encodedPath)
                    request.url.encodedQuery?.let {
                        append("?")
                        append(request.url.encodedQuery)
                    }
                }.toString(),
                body = request.asBodyString(),
            )
            val header = dataSigner.sign(
                dataForSign,
                signWithPinCodeManager.baseUrl
            )
            newRequest.addHeader(httpHeaders.twoFaSignHeader, header)
        }
        val response = chain.proceed(newRequest.build())

        var isNeedPin = false
        if (response.code == 403) {
            // The body is read from a buffered copy so the response returned below can still be
            // read by the caller.
            val body = response.body!!.copyBody()
            isNeedPin = try {
                // Only malformed JSON is caught and logged, counting as no PIN needed.
                jsonSerializer.decode(ErrorsListResponse::class, body.string()).errors.first().key == "authorization.2fa_required"
            } catch (exception: SerializationException) {
                errorLog.log(exception)
                false
            }
        }
        val allowedUrls = signWithPinCodeManager.allowedUrls
        if (isNeedPin) {
            // Keeps the list free of duplicates for the same full URL string.
            if (!allowedUrls.contains(urlValue)) {
                allowedUrls.add(urlValue)
            }
        } else if (signWithPinCodeManager.isAllowed(request.url.toString()) && response.isSuccessful) {
            allowedUrls.filter { it.contains(urlValue) || urlValue.contains(it)}.let {
                allowedUrls.removeAll(it)
            }
        }
        return response
    }
}

// Returns the request body as text, or an empty string when it is absent, encoded, streaming or binary
private fun Request.asBodyString(): String {
    val requestBody = body ?: return ""
    val contentEncoding = headers["Content-Encoding"]
    // Bodies with a content encoding other than identity or gzip are treated as empty for signing.
    if (contentEncoding != null &&
        !contentEncoding.equals("identity", ignoreCase = true) &&
        !contentEncoding.equals("gzip", ignoreCase = true)
    ) {
        return ""
    }
    // Duplex and one-shot bodies can be written only once, so reading them here would leave
    // nothing to send.
    if (requestBody.isDuplex() || requestBody.isOneShot()) {
        return ""
    }
    val buffer = Buffer()
    requestBody.writeTo(buffer)
    val charset = requestBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
    // Binary bodies are signed as an empty string.
    if (!buffer.isProbablyUtf8()) {
        return ""
    }
    return buffer.readString(charset)
}

// Looks at the first code points to tell text from binary content
private fun Buffer.isProbablyUtf8(): Boolean { return try {
    val prefix = Buffer()
    // Inspects at most the first 64 bytes and 16 code points; a control character other than
    // whitespace marks the data as binary.
    copyTo(prefix, 0L, size.coerceAtMost(64L))
    for (i in 0 until 16) {
        if (prefix.exhausted()) {
            break
        }
        val codePoint = prefix.readUtf8CodePoint()
        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
            return false
        }
    }
    true
} catch (exception: EOFException) {
    false
} }

// Buffers the whole body and returns a copy, leaving the original readable
private fun ResponseBody.copyBody(): ResponseBody {
    val source = source()
    // Asks the source to buffer all of the body; it returns true only if that many bytes were
    // available.
    if (source.request(Long.MAX_VALUE)) {
        throw IOException("body too long!")
    }
    // Cloning the buffer leaves the original source's bytes in place for later reads.
    val bufferCopy = source.buffer.clone()
    return bufferCopy.asResponseBody(contentType(), contentLength())
}
