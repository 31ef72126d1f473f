/*
 * Shows an alert dialog whose title, icon, description, buttons, cancel rules and width all come
 * from a Params object parceled into the fragment arguments under EXTRA_ALERT_PARAMS. Params is
 * read lazily on first access, so the arguments must be set before onCreateDialog, onViewCreated
 * or onStart runs. onCreateDialog applies the cancel flags, onViewCreated fills the inflated
 * layout and wires the buttons, and onStart sizes the window to a share of the screen width. The
 * positive, negative and cancel callbacks default to no-ops, and the button callbacks must be
 * assigned before the view is created to take effect.
 */
package com.fenriro.sdk.core.ui.alert

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import kotlin.LazyThreadSafetyMode

import us.calrivo.R

class EditorAlertDialogFragment: DialogFragment() {

    companion object {
        private const val EXTRA_ALERT_PARAMS = "EXTRA_ALERT_PARAMS"
    }

    data class Params(
        val isCancelable: Boolean,
        val isCanceledOnTouchOutside: Boolean,
        val screenWidthPercent: Int,

        val titleData: AlertDialogTitleData,
        val description: String,

        val positiveButtonText: String,
        val negativeButtonText: String?,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Params> {
                // Booleans are stored as 1 or 0 ints, and any nonzero value reads back as true.
                // The description and positive text must be non-null, while a null negative text
                // is allowed and hides the negative button.
                override fun createFromParcel(parcel: Parcel) = Params(
                    isCancelable = parcel.readInt() != 0,
                    isCanceledOnTouchOutside = parcel.readInt() != 0,
                    screenWidthPercent = parcel.readInt(),
                    titleData = AlertDialogTitleData.CREATOR.createFromParcel(parcel),
                    description = parcel.readString()!!,
                    positiveButtonText = parcel.readString()!!,
                    negativeButtonText = parcel.readString(),
                )

                override fun newArray(size: Int) = arrayOfNulls<Params>(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The field order here is the parcel layout, and createFromParcel must read in exactly
         * this order or every later field shifts.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isCancelable) 1 else 0)
            out.writeInt(if (isCanceledOnTouchOutside) 1 else 0)
            out.writeInt(screenWidthPercent)
            titleData.writeToParcel(out, flags)
            out.writeString(description)
            out.writeString(positiveButtonText)
            out.writeString(negativeButtonText)
        }
    }

    /**
     * NONE mode does no locking, so it is only sound when accessed from one thread, as the
     * lifecycle callbacks here are.
     */
    val params by lazy(LazyThreadSafetyMode.NONE, ParamsProvider())

    /**
     * Button callbacks are copied into click listeners in onViewCreated, so reassigning them
     * afterwards does not change what the buttons call.
     */
    var onPositiveClick: () -> Unit = DefaultPositiveClickCallback
    var onNegativeClick: () -> Unit = DefaultNegativeClickCallback
    /**
     * onCancel is read each time it fires, so it can be replaced at any point.
     */
    var onCancel: () -> Unit = DefaultCancelCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_alert, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press dismisses and calls onCancel directly instead of going through the dialog's
        // cancel path, so the fragment's onCancel override is not reached and the callback runs
        // once.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                dismiss()
                onCancel.invoke()
            }
        }.apply {
            setCancelable(params.isCancelable)
            setCanceledOnTouchOutside(params.isCanceledOnTouchOutside)

            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestFeature has to come before the dialog content is set. The transparent
                // background leaves only the inflated layout's own background visible.
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
    }

    /**
     * This runs for cancels the dialog flags allow, such as a touch outside when
     * isCanceledOnTouchOutside is true.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = params.titleData
        requireView().findViewById<TextView>(R.id.alertTitleText).text = data.title

        // An icon id of 0 means no icon; otherwise the drawable is placed above the title text.
        if (data.iconResId != 0) {
            requireView().findViewById<TextView>(R.id.alertTitleText)
                .setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(requireContext(), data.iconResId), null, null)
        }

        // An empty description sets the view to GONE, so it takes no space in the layout.
        with(requireView().findViewById<View>(R.id.alertDescriptionText)) {
            visibility = if (params.description.isNotEmpty()) View.VISIBLE else View.GONE
        }
        requireView().findViewById<TextView>(R.id.alertDescriptionText).text = params.description

        val positiveButton = onPositiveClick
        requireView().findViewById<TextView>(R.id.alertPositiveButton).apply {
            text = params.positiveButtonText
            // The dialog is dismissed before the callback runs, so the callback runs with the
            // dialog already closing.
            setOnClickListener {
                dismiss()
                positiveButton.invoke()
            }
        }

        // A null negative text hides the button. The run branch is reached only then, because
        // apply always returns the non-null view.
        params.negativeButtonText?.let { buttonText ->
            val negativeButton = onNegativeClick
            requireView().findViewById<TextView>(R.id.alertNegativeButton).apply {
                text = buttonText
                setOnClickListener {
                    dismiss()
                    negativeButton.invoke()
                }
            }
        } ?: run {
            requireView().findViewById<View>(R.id.alertNegativeButton).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // With a screenWidthPercent of 80 and a 1080 px wide display, the width is 0.8 * 1080 =
        // 864 px, truncated by toInt, and the height wraps the content.
        val width = (params.screenWidthPercent.toFloat() / 100)
        val screenWidthInPx = (Resources.getSystem().displayMetrics.widthPixels * width)
        dialog?.window?.setLayout(screenWidthInPx.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The no-op defaults are singletons, so an unset callback needs no null checks.
     */
    private object DefaultPositiveClickCallback : () -> Unit {
        override fun invoke() {
            // Empty callback
        }
    }

    private object DefaultNegativeClickCallback : () -> Unit {
        override fun invoke() {
            // Empty callback
        }
    }

    private object DefaultCancelCallback : () -> Unit {
        override fun invoke() {
            // Empty callback
        }
    }

    private inner class ParamsProvider : () -> Params {

        /**
         * This throws IllegalArgumentException when the entry is missing, and requireArguments
         * throws IllegalStateException if no arguments bundle was set at all.
         */
        override fun invoke(): Params = requireArguments().getParcelable<Params>(EXTRA_ALERT_PARAMS)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }
}
