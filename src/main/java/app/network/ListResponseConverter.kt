package app.network

import retrofit2.Converter
import app.logging.Logger2
import java.lang.reflect.Type
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import us.calrivo.entity.exceptions.UnknownEnumValueException
import us.calrivo.network.adapter.RestResponse
import us.calrivo.network.model.ListResponse

internal class ListResponseConverter<T : Any>(
    private val delegate: Converter<ResponseBody, RestResponse<ListResponse<T>>>,
    private val json: Json,
    private val itemType: Type,
    private val logger: Logger2,
) : Converter<ResponseBody, ListResponse<T>?> {
    override fun convert(body: ResponseBody): ListResponse<T>? {
        // The body stream can be read only once, so the text is kept for the fallback decoding
        // below.
        val rawText = body.string()

        try {
            // The delegate gets a fresh body built from the saved text, since the original has
            // already been consumed.
            val newBody = rawText.toResponseBody(body.contentType())

            val response = delegate.convert(newBody)
            return response?.data
        } catch (e: Exception) {
            // Decode the items one by one, skipping those that fail with known deserialization errors
            val jsonElement = json.decodeFromString<JsonElement>(rawText)

            // The fallback expects the shape {"data":{"items":[...]}}; any other shape returns
            // null, while non-JSON text throws from the line above.
            val itemsArray = jsonElement.jsonObject["data"]?.jsonObject?.get("items")?.jsonArray ?: return null
            val items = mutableListOf<T>()
            // Items are decoded with a serializer looked up at runtime from the element type taken
            // from the declared ListResponse type.
            val itemDeserializer = json.serializersModule.serializer(itemType) as KSerializer<T>
            val errors = mutableMapOf<Int, String>()

            itemsArray.forEach { element ->
                try {
                    val item = json.decodeFromJsonElement(itemDeserializer, element)
                    items.add(item)
                } catch (e: Exception) {
                    when (e) {
                        is UnknownEnumValueException -> {
                            // indexOf returns the first equal element, so two identical failing
                            // items both record the index of the first one.
                            val index = itemsArray.indexOf(element)
                            errors[index] = e.message.orEmpty()
                        }

                        is SerializationException, is IllegalStateException -> {
                            val message = e.message.orEmpty()
                            when {
                                // Only errors whose messages match these phrases count as
                                // skippable; any other serialization error aborts the whole list.
                                message.contains("does not contain element", ignoreCase = true) ||
                                        message.contains("not found", ignoreCase = true) ||
                                        message.contains("can't be deserialized", ignoreCase = true) ||
                                        message.contains("unknown enum", ignoreCase = true) -> {
                                    val index = itemsArray.indexOf(element)
                                    errors[index] = message
                                }

                                else -> {
                                    // Errors gathered so far are logged before rethrowing, so
                                    // partial diagnostics are not lost.
                                    if (errors.isNotEmpty()) logErrors(errors)
                                    throw e
                                }
                            }
                        }

                        else -> {
                            if (errors.isNotEmpty()) logErrors(errors)
                            throw e
                        }
                    }
                }
            }

            if (errors.isNotEmpty()) logErrors(errors)

            // The fallback result holds only the items that decoded; skipped items are dropped,
            // and an all-failing list comes back empty.
            return ListResponse(items)
        }
    }

    private fun logErrors(errors: Map<Int, String>) {
        val errorMessage = buildString {
            append("Enum deserialization errors occurred:\n")
            errors.forEach { (index, message) ->
                append("Item at index $index: $message\n")
            }
        }
        logger.logMessage(errorMessage)
    }
}
