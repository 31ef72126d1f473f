/*
 * Converts ApiMedia to and from a JSON object with 27 snake_case keys, each mapped to one
 * constructor argument. When the adapter is built, it asks the supplied Moshi for one delegate
 * adapter per value type. Both directions pass every value to those shared delegates, so nested
 * objects such as counters, author, media URLs and audio are handled by whatever adapters Moshi
 * returns for them. fromJson gathers values into local nullable variables in any key order and
 * builds ApiMedia only after the object closes, failing on required keys that are absent or null.
 * toJson writes every key in the fixed order of the options list.
 */
package us.calrivo.network.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import us.calrivo.network.model.ApiResourceReference
import us.calrivo.network.model.media.ApiMedia.ApiMediaCounters
import us.calrivo.network.model.media.ApiMedia.ChallengeStage
import us.calrivo.network.model.media.ApiMedia.MediaUrlsDTO
import us.calrivo.network.model.media.feed.AudioMetaModel
import us.calrivo.network.model.user.ApiPublicUser

/**
 * JsonAdapter for [ApiMedia].
 */
class ApiMediaJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMedia>() {
  /**
   * A key's position in this list is the index selectName returns, and the when branches in
   * fromJson match on those indexes. A new key must be appended here and given a branch with its
   * index. Inserting a key in the middle would shift every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("media_id",
      "counters", "is_liked", "media_description", "created_at", "categories",
      "author", "preview_url", "thumbnail_url", "media_url", "media_urls",
      "parent_resource_reference", "is_challenge_winner", "is_deleted",
      "is_deletable", "is_hidable", "is_blocked", "is_reportable",
      "moderation_status", "is_votable", "is_voted", "challenge_stage",
      "show_id", "votes", "show_views", "allow_comments", "audio")

  /**
   * This non-null String delegate also reads and writes preview_url and moderation_status, so a
   * null in any of those three keys is rejected. The other string keys use stringAdapter.
   */
  private val mediaIdAdapter: JsonAdapter<String> = moshi.adapter<String>(
      String::class.java, emptySet(), "mediaId")

  private val countersAdapter: JsonAdapter<ApiMediaCounters> =
      moshi.adapter<ApiMediaCounters>(ApiMediaCounters::class.java, emptySet(),
          "counters")

  /**
   * This delegate is shared by the required Boolean keys: is_liked, is_deleted, is_deletable,
   * is_hidable, is_reportable, is_votable, is_voted and allow_comments.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isLiked")

  /**
   * This nullable delegate serves the optional text keys: media_description, thumbnail_url,
   * media_url and show_id.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
      String::class.java, emptySet(), "mediaDescription")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
      Long::class.java, emptySet(), "createdAt")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
          String::class.java), emptySet(), "categories")

  private val authorAdapter: JsonAdapter<ApiPublicUser> =
      moshi.adapter<ApiPublicUser>(ApiPublicUser::class.java, emptySet(),
          "author")

  private val mediaUrlsAdapter: JsonAdapter<MediaUrlsDTO> =
      moshi.adapter<MediaUrlsDTO>(MediaUrlsDTO::class.java, emptySet(),
          "mediaUrls")

  private val parentResourceReferenceAdapter: JsonAdapter<ApiResourceReference>
      = moshi.adapter<ApiResourceReference>(ApiResourceReference::class.java,
      emptySet(), "parentResourceReference")

  /**
   * This delegate is built on the boxed Boolean type so a JSON null can come back as null. It is
   * used for is_challenge_winner and is_blocked.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(),
          "isChallengeWinner")

  private val challengeStageAdapter: JsonAdapter<ChallengeStage?> =
      moshi.adapter<ChallengeStage?>(ChallengeStage::class.java, emptySet(),
          "challengeStage")

  /**
   * This boxed Long delegate serves the optional counts votes and show_views, while created_at
   * uses the non-null longAdapter.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "votes")

  private val audioMetaAdapter: JsonAdapter<AudioMetaModel?> =
      moshi.adapter<AudioMetaModel?>(AudioMetaModel::class.java, emptySet(),
          "audio")

  override fun fromJson(reader: JsonReader): ApiMedia {
    // Every slot starts as null so that a key never read can be told apart after the loop.
    // Required slots are checked only when the constructor arguments are built.
    var mediaId: String? = null
    var counters: ApiMediaCounters? = null
    var isLiked: Boolean? = null
    var mediaDescription: String? = null
    var createdAt: Long? = null
    var categories: List<String>? = null
    var author: ApiPublicUser? = null
    var previewUrl: String? = null
    var thumbnailUrl: String? = null
    var mediaUrl: String? = null
    var mediaUrls: MediaUrlsDTO? = null
    var parentResourceReference: ApiResourceReference? = null
    var isChallengeWinner: Boolean? = null
    var isDeleted: Boolean? = null
    var isDeletable: Boolean? = null
    var isHidable: Boolean? = null
    var isBlocked: Boolean? = null
    var isReportable: Boolean? = null
    var moderationStatus: String? = null
    var isVotable: Boolean? = null
    var isVoted: Boolean? = null
    var challengeStage: ChallengeStage? = null
    var showId: String? = null
    var votes: Long? = null
    var showViews: Long? = null
    var allowComments: Boolean? = null
    var audio: AudioMetaModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed. If a key
      // repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // A required key that is present with an explicit null fails right here, naming both the
        // property and the JSON key. For example, "media_id": null throws at this point, whereas a
        // missing media_id fails only after endObject.
        0 -> mediaId = mediaIdAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mediaId", "media_id", reader)
        1 -> counters = countersAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("counters", "counters", reader)
        2 -> isLiked = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isLiked", "is_liked", reader)
        // For optional keys such as this one, JSON null and an absent key both leave the value
        // null.
        3 -> mediaDescription = stringAdapter.fromJson(reader)
        4 -> createdAt = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("createdAt", "created_at", reader)
        5 -> categories = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("categories", "categories", reader)
        6 -> author = authorAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("author", "author", reader)
        // preview_url is read through the non-null String delegate, so a null here throws just as
        // it would for any other required key.
        7 -> previewUrl = mediaIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("previewUrl", "preview_url", reader)
        8 -> thumbnailUrl = stringAdapter.fromJson(reader)
        9 -> mediaUrl = stringAdapter.fromJson(reader)
        10 -> mediaUrls = mediaUrlsAdapter.fromJson(reader)
        11 -> parentResourceReference =
            parentResourceReferenceAdapter.fromJson(reader)
        12 -> isChallengeWinner = nullableBooleanAdapter.fromJson(reader)
        13 -> isDeleted = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isDeleted", "is_deleted", reader)
        14 -> isDeletable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isDeletable", "is_deletable", reader)
        15 -> isHidable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isHidable", "is_hidable", reader)
        // Unlike its neighbouring flags, is_blocked is optional, so null or absence leaves it
        // null.
        16 -> isBlocked = nullableBooleanAdapter.fromJson(reader)
        17 -> isReportable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isReportable", "is_reportable", reader)
        // moderation_status is also required and non-null, through the same String delegate as
        // media_id.
        18 -> moderationStatus = mediaIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("moderationStatus", "moderation_status",
            reader)
        19 -> isVotable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isVotable", "is_votable", reader)
        20 -> isVoted = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isVoted", "is_voted", reader)
        21 -> challengeStage = challengeStageAdapter.fromJson(reader)
        22 -> showId = stringAdapter.fromJson(reader)
        23 -> votes = nullableLongAdapter.fromJson(reader)
        24 -> showViews = nullableLongAdapter.fromJson(reader)
        25 -> allowComments = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("allowComments", "allow_comments", reader)
        26 -> audio = audioMetaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested arrays or objects, so unknown
          // keys of any shape are ignored rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in argument order. If both counters and author are missing, the
    // exception names counters, because it comes first.
    return ApiMedia(
        mediaId = mediaId ?: throw Util.missingProperty("mediaId", "media_id",
            reader),
        counters = counters ?: throw Util.missingProperty("counters",
            "counters", reader),
        isLiked = isLiked ?: throw Util.missingProperty("isLiked", "is_liked",
            reader),
        mediaDescription = mediaDescription,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt",
            "created_at", reader),
        categories = categories ?: throw Util.missingProperty("categories",
            "categories", reader),
        author = author ?: throw Util.missingProperty("author", "author",
            reader),
        previewUrl = previewUrl ?: throw Util.missingProperty("previewUrl",
            "preview_url", reader),
        thumbnailUrl = thumbnailUrl,
        mediaUrl = mediaUrl,
        mediaUrls = mediaUrls,
        parentResourceReference = parentResourceReference,
        isChallengeWinner = isChallengeWinner,
        isDeleted = isDeleted ?: throw Util.missingProperty("isDeleted",
            "is_deleted", reader),
        isDeletable = isDeletable ?: throw Util.missingProperty("isDeletable",
            "is_deletable", reader),
        isHidable = isHidable ?: throw Util.missingProperty("isHidable",
            "is_hidable", reader),
        isBlocked = isBlocked,
        isReportable = isReportable ?: throw
            Util.missingProperty("isReportable", "is_reportable", reader),
        moderationStatus = moderationStatus ?: throw
            Util.missingProperty("moderationStatus", "moderation_status",
            reader),
        isVotable = isVotable ?: throw Util.missingProperty("isVotable",
            "is_votable", reader),
        isVoted = isVoted ?: throw Util.missingProperty("isVoted", "is_voted",
            reader),
        challengeStage = challengeStage,
        showId = showId,
        votes = votes,
        showViews = showViews,
        allowComments = allowComments ?: throw
            Util.missingProperty("allowComments", "allow_comments", reader),
        audio = audio
    )
  }

  /**
   * A null ApiMedia is rejected outright; callers that need to write null must wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ApiMedia?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to " +
          "write nullable values.")
    }
    // Keys are written in the same order as the options list, and every key is emitted even when
    // its value is null. A null value is handed to its delegate like any other value.
    writer.beginObject()
    writer.name("media_id")
    mediaIdAdapter.toJson(writer, value_.mediaId)
    writer.name("counters")
    countersAdapter.toJson(writer, value_.counters)
    writer.name("is_liked")
    booleanAdapter.toJson(writer, value_.isLiked)
    writer.name("media_description")
    stringAdapter.toJson(writer, value_.mediaDescription)
    writer.name("created_at")
    longAdapter.toJson(writer, value_.createdAt)
    writer.name("categories")
    listOfStringAdapter.toJson(writer, value_.categories)
    writer.name("author")
    authorAdapter.toJson(writer, value_.author)
    writer.name("preview_url")
    // preview_url is written through the non-null String delegate, mirroring how fromJson reads
    // it.
    mediaIdAdapter.toJson(writer, value_.previewUrl)
    writer.name("thumbnail_url")
    stringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("media_url")
    stringAdapter.toJson(writer, value_.mediaUrl)
    writer.name("media_urls")
    mediaUrlsAdapter.toJson(writer, value_.mediaUrls)
    writer.name("parent_resource_reference")
    parentResourceReferenceAdapter.toJson(writer, value_.parentResourceReference)
    writer.name("is_challenge_winner")
    nullableBooleanAdapter.toJson(writer, value_.isChallengeWinner)
    writer.name("is_deleted")
    booleanAdapter.toJson(writer, value_.isDeleted)
    writer.name("is_deletable")
    booleanAdapter.toJson(writer, value_.isDeletable)
    writer.name("is_hidable")
    booleanAdapter.toJson(writer, value_.isHidable)
    writer.name("is_blocked")
    nullableBooleanAdapter.toJson(writer, value_.isBlocked)
    writer.name("is_reportable")
    booleanAdapter.toJson(writer, value_.isReportable)
    writer.name("moderation_status")
    mediaIdAdapter.toJson(writer, value_.moderationStatus)
    writer.name("is_votable")
    booleanAdapter.toJson(writer, value_.isVotable)
    writer.name("is_voted")
    booleanAdapter.toJson(writer, value_.isVoted)
    writer.name("challenge_stage")
    challengeStageAdapter.toJson(writer, value_.challengeStage)
    writer.name("show_id")
    stringAdapter.toJson(writer, value_.showId)
    writer.name("votes")
    nullableLongAdapter.toJson(writer, value_.votes)
    writer.name("show_views")
    nullableLongAdapter.toJson(writer, value_.showViews)
    writer.name("allow_comments")
    booleanAdapter.toJson(writer, value_.allowComments)
    writer.name("audio")
    audioMetaAdapter.toJson(writer, value_.audio)
    writer.endObject()
  }

  /**
   * Returns a fixed label that identifies this adapter when it is printed or logged.
   */
  override fun toString(): String = "GeneratedJsonAdapter(ApiMedia)"
}
