/*
 * Date validator for a Material date picker that accepts dates within a start..end millisecond
 * range, and also any date on the same day as either bound. writeToParcel writes start and then
 * end, and CREATOR reads them back in that order, so the picker can rebuild the validator from a
 * Parcel.
 */
package us.calrivo.core.range.validator

import dates.DateUtils
import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import java.util.Date

class RangeValidator(
    private val start: Long,
    private val end: Long
) : CalendarConstraints.DateValidator {
    override fun isValid(date: Long): Boolean {
        // The date is shifted by DateUtils.offset before comparison, while start and end are used unshifted.
        val convertedDate = Date(date - DateUtils.offset)
        // When start is greater than end this range is empty, so only the same-day checks can
        // accept a date.
        val range = start..end
        val rangeDateStart = Date(range.start)
        val rangeDateEnd = Date(range.endInclusive)

        // Accepted when inside the inclusive range, or when DateUtils.isSameDay matches it against either bound.
        return convertedDate.time in range ||
            DateUtils.isSameDay(convertedDate, rangeDateStart) ||
            DateUtils.isSameDay(convertedDate, rangeDateEnd)
    }

    override fun describeContents(): Int = -1

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(start)
        dest.writeLong(end)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeValidator> =
            object : Parcelable.Creator<RangeValidator> {
                override fun createFromParcel(parcel: Parcel) = RangeValidator(
                    start = parcel.readLong(),
                    end = parcel.readLong()
                )

                override fun newArray(size: Int): Array<RangeValidator?> =
                    arrayOfNulls(size)
            }
    }
}
