/*
 * Parcelable holder for the Android Intent that the editor reads its launch extras from. Only the
 * wrapped intent is written to a parcel, and CREATOR always rebuilds an AbstractBreak, so any
 * subclass comes back as that class. ActivityHolder pairs an activity with its
 * PermissionHelper.PermissionCallback view, which is null when the activity does not implement it.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import permission.PermissionHelper

abstract class ImgLyIntent : Parcelable {

    /**
     * Left unset by the no-argument constructor; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var intent: Intent

    @Suppress("unused")
    constructor()

    constructor(intent: Intent) {
        this.intent = intent
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intent, flags)
    }

    class AbstractBreak : ImgLyIntent {
        constructor() : super() {}
        constructor(intent: Intent) : super(intent) {}
    }

    class ActivityHolder(val activity: Activity) {
        val callback = activity as? PermissionHelper.PermissionCallback
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImgLyIntent> = object : Parcelable.Creator<ImgLyIntent> {
            override fun createFromParcel(source: Parcel): ImgLyIntent {
                val intent: ImgLyIntent = AbstractBreak()
                // The !! throws if the parcel held a null intent.
                intent.intent = source.readParcelable<Intent>(Intent::class.java.classLoader)!!
                return intent
            }

            override fun newArray(size: Int): Array<ImgLyIntent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
