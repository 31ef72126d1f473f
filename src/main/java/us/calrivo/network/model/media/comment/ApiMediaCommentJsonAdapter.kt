/*
 * Converts ApiMediaComment to and from a JSON object for Moshi. fromJson walks the object's keys
 * once and matches each one against options by position. It hands each value to a delegate adapter
 * that the Moshi instance supplied at construction, and collects the results in nullable locals
 * that are checked only after the object closes. toJson writes every key in a fixed order through
 * the same delegates.
 */
package us.calrivo.network.model.media.comment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.network.model.media.comment.ApiMediaComment.ApiCommentCounters
import us.calrivo.network.model.user.ApiPublicUser

internal class ApiMediaCommentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMediaComment>() {

    /**
     * These positions are the branch numbers in fromJson's when, so reordering or inserting a name
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment_id",
        "comment_message",
        "counters",
        "is_liked",
        "created_at",
        "author",
        "is_reportable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val countersAdapter: JsonAdapter<ApiCommentCounters>
            = moshi.adapter(ApiCommentCounters::class.java, emptySet(), "counters")

    /**
     * Shared by isLiked and isReportable, just as stringAdapter serves both id and commentMessage.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isLiked")

    /**
     * Unlike the primitive delegates, the boxed Long type lets a JSON null for created_at come
     * back as null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "createdAt")

    private val authorAdapter: JsonAdapter<ApiPublicUser> = moshi.adapter(ApiPublicUser::class.java,
        emptySet(), "author")

    /**
     * A key that appears twice keeps its last value. For example, an object without "created_at"
     * still builds, with createdAt null. One without "is_liked" fails at the end with
     * missingProperty, while "is_liked": null fails at once with unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): ApiMediaComment {
        var id: String? = null
        var commentMessage: String? = null
        var counters: ApiCommentCounters? = null
        var isLiked: Boolean? = null
        var createdAt: Long? = null
        var author: ApiPublicUser? = null
        var isReportable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "comment_id", reader)
                1 -> commentMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentMessage", "comment_message",
                    reader)
                2 -> counters = countersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("counters", "counters", reader)
                3 -> isLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiked", "is_liked", reader)

                // No null check here, so a JSON null and an absent key both leave createdAt null.
                4 -> createdAt = longAdapter.fromJson(reader)

                5 -> author = authorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author", reader)
                6 -> isReportable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isReportable",
                    "is_reportable", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value leaves the reader at the next key, so
                    // unrecognised keys are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked only here, after every key has been seen, so key order in
        // the input never matters.
        return ApiMediaComment(
            id = id ?: throw Util.missingProperty("id", "comment_id", reader),
            commentMessage = commentMessage ?: throw Util.missingProperty("commentMessage",
                "comment_message", reader),
            counters = counters ?: throw Util.missingProperty("counters", "counters", reader),
            isLiked = isLiked ?: throw Util.missingProperty("isLiked", "is_liked", reader),
            createdAt = createdAt,
            author = author ?: throw Util.missingProperty("author", "author", reader),
            isReportable = isReportable ?: throw Util.missingProperty("isReportable", "is_reportable",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiMediaComment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("comment_message")
        stringAdapter.toJson(writer, value_.commentMessage)
        writer.name("counters")
        countersAdapter.toJson(writer, value_.counters)
        writer.name("is_liked")
        booleanAdapter.toJson(writer, value_.isLiked)
        writer.name("created_at")
        // A null createdAt is written as a JSON null, or the key is dropped, depending on the
        // writer's serializeNulls setting.
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("author")
        authorAdapter.toJson(writer, value_.author)
        writer.name("is_reportable")
        booleanAdapter.toJson(writer, value_.isReportable)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiMediaComment" +
            ")"
}
