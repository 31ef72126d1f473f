/*
 * Limits a Material date picker to the days from minDate to maxDate, counting both bound days in
 * full. It is Parcelable so the picker can save and restore it.
 */
package us.calrivo.app.videopublish.createchallenge.android.datetime

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import dates.DateUtils
import java.util.Date

internal class RangeValidator(private val minDate: Long, private val maxDate: Long) : CalendarConstraints.DateValidator {
    override fun describeContents(): Int {
        return -1
    }

    // A day is valid when it lies inside the range or falls on the same day as either bound.
    override fun isValid(date: Long): Boolean {
        // Only the candidate is shifted by DateUtils.offset; the bounds are compared unshifted.
        val dateLong = Date(date - DateUtils.offset)
        val interval = LongRange(minDate, maxDate)
        val isContainedBetweenRange = (minDate <= dateLong.time) && (dateLong.time <= interval.last)
        // The same-day checks admit a bound's whole day. If minDate is 15:00 and the candidate is
        // 00:00 that day, the range test fails but this one passes.
        val sameAsStartData = DateUtils.isSameDay(dateLong, Date(minDate))
        val sameAsEndData = DateUtils.isSameDay(dateLong, Date(interval.last))
        return isContainedBetweenRange || sameAsEndData || sameAsStartData
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order, minDate then maxDate, must match the two reads in createFromParcel.
        dest.writeLong(minDate)
        dest.writeLong(maxDate)
    }

    companion object CREATOR : Parcelable.Creator<RangeValidator> {
        override fun createFromParcel(parcel: Parcel): RangeValidator {
            return RangeValidator(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<RangeValidator?> {
            return arrayOfNulls(size)
        }
    }
}
