package app.network

import kotlinx.serialization.json.Json
import okhttp3.MediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Retrofit converter that reads and writes bodies of [contentType] with [json]. */
fun createConverterFactory(json: Json, contentType: MediaType): Converter.Factory =
    json.asConverterFactory(contentType)
