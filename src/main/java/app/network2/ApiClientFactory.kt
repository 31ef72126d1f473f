/*
 * Assembles a Retrofit instance from injected settings. The base URL comes from the provider's
 * server config, and the OkHttp client stacks the injected interceptors, a network-level
 * interceptor and connection specs. Body conversion and call adaptation are layered on the
 * builder, with the JSON converter registered last.
 */
package app.network2

import app.network.ApiResultCallAdapter
import app.network.EnumConverterFactory
import app.network.RestResponseBodyConverterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import app.logging.Logger2
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okio.Timeout
import retrofit2.Retrofit
import serialization.json.JsonConverter
import kotlinx.serialization.json.Json
import ui.state.BaseUrlProvider

class ApiClientFactory(
    val apiConfigProvider: BaseUrlProvider,
    val timeout: Timeout,
    val interceptors: List<Interceptor>,
    val certificateTransparencyInterceptor: Interceptor,
    val connectionSpecList: List<ConnectionSpec>,
    val json: Json,
    val jsonSerializer: JsonConverter,
    val errorLog: Logger2,
) {

        /**
         * Each call builds a new OkHttpClient and Retrofit instance, so repeated calls share no
         * connection pool.
         */
        fun build(): Retrofit = Retrofit.Builder()
            .apply {
                // The URL is read once here, so a later change to serverConfig only applies to
                // clients built afterwards.
                baseUrl(apiConfigProvider.serverConfig.baseUrl)
                client(OkHttpClient.Builder().apply {
                    interceptors.forEach(::addInterceptor)
                    apiConfigProvider.serverConfig.let {
                        // It is added as a network interceptor, so it sees the live connection and
                        // its handshake rather than only the logical request.
                        addNetworkInterceptor(certificateTransparencyInterceptor)
                    }
                    connectionSpecs(connectionSpecList)
                }.build(), )
                // Retrofit tries converter factories in the order they were added, so these two
                // get the first chance before the catch-all JSON factory below.
                addConverterFactory(EnumConverterFactory)
                addConverterFactory(RestResponseBodyConverterFactory())
                // This receives the same timeout, serializer and logger that were passed to the
                // factory's constructor.
                addCallAdapterFactory(
                    ApiResultCallAdapter.ApiResultCallAdapterFactory(
                        timeout,
                        jsonSerializer,
                        errorLog
                    )
                )
                addConverterFactory(
                    json.asConverterFactory("application/json".toMediaType()))
            }
            .build()

    }
