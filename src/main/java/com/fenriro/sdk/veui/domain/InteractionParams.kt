/*
 * Models the settings for each interaction kind as a sealed hierarchy, and every subclass
 * hand-writes its own Parcelable format. Each subclass pins its InteractionOnVideoType in the
 * superclass constructor, so type is never parcelled; it is recovered from which CREATOR reads the
 * data. Question and Quiz carry an optional appearance, written after a 0 or 1 presence marker.
 * Interest and Poll leave appearance null. Each writeToParcel must emit its fields in exactly the
 * order its CREATOR reads them.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import kotlinx.parcelize.parcelableCreator

/**
 * appearance is open so Question and Quiz can override it, and the superclass field receives the
 * same value through the constructor. Subclasses that pass nothing get the null default.
 */
sealed class InteractionParams(val type: InteractionOnVideoType, open val appearance: InteractionOnVideoAppearanceParams? = null) : Parcelable {

    data class Question(val question: String = "", override val appearance: InteractionOnVideoAppearanceParams? = null) :
        InteractionParams(InteractionOnVideoType.QUESTION, appearance) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Question> = object : Parcelable.Creator<Question> {
                override fun createFromParcel(parcel: Parcel): Question {
                    val question = parcel.readString()!!
                    // A 0 marker means no appearance follows. Any other value makes the
                    // parcelize-generated creator read the appearance fields that come next.
                    val appearance = if (parcel.readInt() == 0) null
                    else parcelableCreator<InteractionOnVideoAppearanceParams>().createFromParcel(parcel)
                    return Question(question, appearance)
                }

                override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(question)
            // The marker goes first so the reader knows whether appearance fields follow. The
            // appearance is written inline rather than through writeParcelable, so no class name
            // precedes it.
            if (appearance == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                appearance.writeToParcel(out, flags)
            }
        }
    }

    data class Quiz(val question: String = "", val answers: List<QuizData> = emptyList(), override val appearance: InteractionOnVideoAppearanceParams? = null) :
        InteractionParams(InteractionOnVideoType.QUIZ, appearance) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Quiz> = object : Parcelable.Creator<Quiz> {
                override fun createFromParcel(parcel: Parcel): Quiz {
                    val question = parcel.readString()!!
                    // The count comes first and fixes how many QuizData records are read. For
                    // example, a written size of 2 reads two id/text/flag records before the
                    // appearance marker.
                    val answers = parcel.readInt().let { answersSize ->
                        ArrayList<QuizData>(answersSize).apply {
                            repeat(answersSize) {
                                add(QuizData.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                    val appearance = if (parcel.readInt() == 0) null
                    else parcelableCreator<InteractionOnVideoAppearanceParams>().createFromParcel(parcel)
                    return Quiz(question, answers, appearance)
                }

                override fun newArray(size: Int): Array<Quiz?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(question)
            out.writeInt(answers.size)
            // Each answer is written inline in list order, so the order of answers survives the
            // round trip.
            answers.forEach { it.writeToParcel(out, flags) }
            if (appearance == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                appearance.writeToParcel(out, flags)
            }
        }
    }

    /**
     * No appearance is passed here, so Interest always reports a null appearance.
     */
    data class Interest(val interestData: InterestData) :
        InteractionParams(InteractionOnVideoType.INTEREST) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Interest> = object : Parcelable.Creator<Interest> {
                override fun createFromParcel(parcel: Parcel): Interest =
                    Interest(InterestData.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<Interest?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Only the wrapped InterestData is written, so the parcel holds just its interest string.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            interestData.writeToParcel(out, flags)
        }
    }

    data class Poll(val question: String = "", val positiveAnswer: String = "", val negativeAnswer: String = "") :
        InteractionParams(InteractionOnVideoType.POLL) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Poll> = object : Parcelable.Creator<Poll> {
                // Reads the three strings in write order: question, then positive answer, then
                // negative answer. The !! throws if any of them is null.
                override fun createFromParcel(parcel: Parcel): Poll =
                    Poll(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

                override fun newArray(size: Int): Array<Poll?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(question)
            out.writeString(positiveAnswer)
            out.writeString(negativeAnswer)
        }
    }

}
