/*
 * Maps one challenge JSON object to ChallengeResponse and back. fromJson collects nineteen keys
 * into local nullable variables. Nested values such as location, duration, reward, author,
 * counters, subscriptions and state go to adapters that are fetched from Moshi once, in the
 * constructor. After the loop it checks that ten required fields arrived, then builds the result.
 * Several adapters are shared across keys of the same type, so changing one adapter's type affects
 * every key that uses it. toJson writes all nineteen keys back in the same order as options.
 */
package us.calrivo.network.model.challenge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import us.calrivo.network.model.ApiAmount
import us.calrivo.network.model.ApiSubscriptions
import us.calrivo.network.model.challenge.ChallengeResponse.ChallengeCounters
import us.calrivo.network.model.challenge.ChallengeResponse.ChallengeState
import us.calrivo.network.model.challenge.ChallengeResponse.Duration
import us.calrivo.network.model.challenge.ChallengeResponse.Location
import us.calrivo.network.model.user.ApiPublicUser

class ChallengeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChallengeResponse>() {
    /**
     * Index order drives fromJson. For example, "is_acceptable" sits at position 12 and lands in
     * isAdmissible, and "is_paid_through_support" sits at 18. Inserting a name here shifts every
     * later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "challenge_id",
        "card_id",
        "challenge_title",
        "challenge_description",
        "location",
        "duration",
        "reward",
        "location_description",
        "author",
        "counters",
        "is_accepted",
        "subscriptions",
        "is_acceptable",
        "is_followable",
        "is_deletable",
        "is_reportable",
        "challenge_state",
        "is_challenge_winner",
        "is_paid_through_support"
    )

    /**
     * Non-null String adapter, used for both challenge_id and challenge_title.
     */
    private val challengeIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "challengeId"
    )

    /**
     * Nullable String adapter shared by card_id, challenge_description and location_description. A
     * null or absent value for any of them stays null.
     */
    private val cardIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cardId"
    )

    /**
     * Nullable, because location is optional, unlike duration below, which is required and checked
     * after the loop.
     */
    private val locationAdapter: JsonAdapter<Location?> = moshi.adapter(
        Location::class.java,
        emptySet(),
        "location"
    )

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(
        Duration::class.java,
        emptySet(),
        "duration"
    )

    private val rewardAdapter: JsonAdapter<ApiAmount?> = moshi.adapter(
        ApiAmount::class.java,
        emptySet(),
        "reward"
    )

    private val authorAdapter: JsonAdapter<ApiPublicUser> = moshi.adapter(
        ApiPublicUser::class.java,
        emptySet(),
        "author"
    )

    private val countersAdapter: JsonAdapter<ChallengeCounters> = moshi.adapter(
        ChallengeCounters::class.java,
        emptySet(),
        "counters"
    )

    /**
     * Adapter for primitive Boolean, shared by the five required flags: is_accepted,
     * is_acceptable, is_followable, is_deletable and is_reportable.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isAccepted"
    )

    private val subscriptionsAdapter: JsonAdapter<ApiSubscriptions?> = moshi.adapter(
        ApiSubscriptions::class.java,
        emptySet(),
        "subscriptions"
    )

    private val challengeStateAdapter: JsonAdapter<ChallengeState?> = moshi.adapter(
        ChallengeState::class.java,
        emptySet(),
        "challengeState"
    )

    /**
     * Built from the boxed Boolean type, so a JSON null is read as null instead of failing. It
     * serves both is_challenge_winner and is_paid_through_support.
     */
    private val isChallengeWinnerAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isChallengeWinner"
    )

    override fun fromJson(reader: JsonReader): ChallengeResponse {
        // Every local starts as null, so after the loop null means the key was never seen (or, for
        // optional keys, was null). Optional fields pass straight to the constructor in that
        // state.
        var challengeId: String? = null
        var cardId: String? = null
        var challengeTitle: String? = null
        var challengeDescription: String? = null
        var location: Location? = null
        var duration: Duration? = null
        var reward: ApiAmount? = null
        var locationDescription: String? = null
        var author: ApiPublicUser? = null
        var counters: ChallengeCounters? = null
        var isAccepted: Boolean? = null
        var subscriptions: ApiSubscriptions? = null
        var isAdmissible: Boolean? = null
        var isFollowable: Boolean? = null
        var isDeletable: Boolean? = null
        var isReportable: Boolean? = null
        var challengeState: ChallengeState? = null
        var isChallengeWinner: Boolean? = null
        var isPaidThroughSupport: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped whole, including any nested object or array
            // under it.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    challengeId = challengeIdAdapter.fromJson(reader)
                    // Required keys reject an explicit null here, inside the loop, while absent
                    // keys are caught only after endObject. Both paths raise an exception that
                    // names the property and the JSON key.
                    if (challengeId == null) {
                        throw Util.unexpectedNull(
                            "challengeId",
                            "challenge_id",
                            reader
                        )
                    }
                }

                1 -> cardId = cardIdAdapter.fromJson(reader)

                2 -> {
                    // The title is read with the challenge-id adapter because both are non-null
                    // strings. The error names the property "name", which is the property toJson
                    // reads the title from.
                    challengeTitle = challengeIdAdapter.fromJson(reader)
                    if (challengeTitle == null) {
                        throw Util.unexpectedNull(
                            "name",
                            "challenge_title",
                            reader
                        )
                    }
                }

                3 -> challengeDescription = cardIdAdapter.fromJson(reader)

                // location is optional: a null value or an absent key leaves it null.
                4 -> location = locationAdapter.fromJson(reader)

                5 -> {
                    duration = durationAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }

                // reward is optional and is passed on as null when missing.
                6 -> reward = rewardAdapter.fromJson(reader)

                7 -> locationDescription = cardIdAdapter.fromJson(reader)

                8 -> {
                    author = authorAdapter.fromJson(reader)
                    if (author == null) {
                        throw Util.unexpectedNull("author", "author", reader)
                    }
                }

                9 -> {
                    counters = countersAdapter.fromJson(reader)
                    if (counters == null) {
                        throw Util.unexpectedNull("counters", "counters", reader)
                    }
                }

                10 -> {
                    isAccepted = booleanAdapter.fromJson(reader)
                    if (isAccepted == null) {
                        throw Util.unexpectedNull(
                            "isAccepted",
                            "is_accepted",
                            reader
                        )
                    }
                }

                // subscriptions is optional, like reward and location.
                11 -> subscriptions = subscriptionsAdapter.fromJson(reader)

                12 -> {
                    isAdmissible = booleanAdapter.fromJson(reader)
                    if (isAdmissible == null) {
                        throw Util.unexpectedNull(
                            "isAcceptable",
                            "is_acceptable",
                            reader
                        )
                    }
                }

                13 -> {
                    isFollowable = booleanAdapter.fromJson(reader)
                    if (isFollowable == null) {
                        throw Util.unexpectedNull(
                            "isFollowable",
                            "is_followable",
                            reader
                        )
                    }
                }

                14 -> {
                    isDeletable = booleanAdapter.fromJson(reader)
                    if (isDeletable == null) {
                        throw Util.unexpectedNull("isDeletable", "is_deletable", reader)
                    }
                }

                15 -> {
                    isReportable = booleanAdapter.fromJson(reader)
                    if (isReportable == null) {
                        throw Util.unexpectedNull("isReportable", "is_reportable", reader)
                    }
                }

                // challengeState is optional and is not checked after the loop.
                16 -> challengeState = challengeStateAdapter.fromJson(reader)

                17 -> isChallengeWinner = isChallengeWinnerAdapter.fromJson(reader)

                // is_paid_through_support shares the boxed Boolean adapter, so a null or missing
                // value stays null.
                18 -> isPaidThroughSupport = isChallengeWinnerAdapter.fromJson(reader)

                else -> {}
            }
        }
        reader.endObject()
        // Required fields are checked in this order, so when several are missing, the earliest one
        // listed is the one reported. For example, an object holding only "author" fails on
        // challenge_id.
        if (challengeId == null) throw Util.missingProperty(
            "challengeId",
            "challenge_id",
            reader
        )
        if (challengeTitle == null) throw Util.missingProperty(
            "name",
            "challenge_title",
            reader
        )
        if (duration == null) throw Util.missingProperty("duration", "duration", reader)
        if (author == null) throw Util.missingProperty("author", "author", reader)
        if (counters == null) throw Util.missingProperty("counters", "counters", reader)
        if (isAccepted == null) throw Util.missingProperty("isAccepted", "is_accepted", reader)
        if (isAdmissible == null) throw Util.missingProperty(
            "isAcceptable",
            "is_acceptable",
            reader
        )
        if (isFollowable == null) throw Util.missingProperty(
            "isFollowable",
            "is_followable",
            reader
        )
        if (isDeletable == null) throw Util.missingProperty(
            "isDeletable",
            "is_deletable",
            reader
        )
        if (isReportable == null) throw Util.missingProperty(
            "isReportable",
            "is_reportable",
            reader
        )

        // Arguments are positional, so their order must match the ChallengeResponse constructor.
        // The local isAdmissible fills the slot that toJson reads back as isAcceptable.
        return ChallengeResponse(
            challengeId,
            cardId,
            challengeTitle,
            challengeDescription,
            location,
            duration,
            reward,
            locationDescription,
            author,
            counters,
            isAccepted,
            subscriptions,
            isAdmissible,
            isFollowable,
            isDeletable,
            isReportable,
            challengeState,
            isChallengeWinner,
            isPaidThroughSupport
        )
    }

    override fun toJson(writer: JsonWriter, value: ChallengeResponse?) {
        // A null value throws. Callers that must write null wrap this adapter with nullSafe(), as
        // the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("challenge_id")
        challengeIdAdapter.toJson(writer, value.challengeId)
        writer.name("card_id")
        cardIdAdapter.toJson(writer, value.cardId)
        writer.name("challenge_title")
        // The title comes from value.name and the description from value.description. They are
        // written under the same keys that fromJson reads them from.
        challengeIdAdapter.toJson(writer, value.name)
        writer.name("challenge_description")
        cardIdAdapter.toJson(writer, value.description)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("reward")
        rewardAdapter.toJson(writer, value.reward)
        writer.name("location_description")
        cardIdAdapter.toJson(writer, value.locationDescription)
        writer.name("author")
        authorAdapter.toJson(writer, value.author)
        writer.name("counters")
        countersAdapter.toJson(writer, value.counters)
        writer.name("is_accepted")
        booleanAdapter.toJson(writer, value.isAccepted)
        writer.name("subscriptions")
        // Optional fields are passed to nullable adapters as they are. Whether a null one produces
        // a key depends on the writer's null setting.
        subscriptionsAdapter.toJson(writer, value.subscriptions)
        writer.name("is_acceptable")
        booleanAdapter.toJson(writer, value.isAcceptable)
        writer.name("is_followable")
        booleanAdapter.toJson(writer, value.isFollowable)
        writer.name("is_deletable")
        booleanAdapter.toJson(writer, value.isDeletable)
        writer.name("is_reportable")
        booleanAdapter.toJson(writer, value.isReportable)
        writer.name("challenge_state")
        challengeStateAdapter.toJson(writer, value.challengeState)
        writer.name("is_challenge_winner")
        isChallengeWinnerAdapter.toJson(writer, value.isChallengeWinner)
        writer.name("is_paid_through_support")
        // rewardThroughSupport is written under is_paid_through_support, which is the key fromJson
        // reads into isPaidThroughSupport.
        isChallengeWinnerAdapter.toJson(writer, value.rewardThroughSupport)
        writer.endObject()

    }

    override fun toString(): String = "GeneratedJsonAdapter(ChallengeResponse)"
}
