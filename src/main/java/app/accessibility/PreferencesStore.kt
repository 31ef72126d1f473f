/*
 * Queries the enabled accessibility services and packs two yes/no results into an Int. Bit 0 is
 * set when any of them can perform gestures, and bit 1 when any lists this app's package among its
 * package names. If the system query throws, the result list stays empty and the mask reads 0.
 * AccessibilityServiceChecker reads bit 0 for its gesture check.
 */
package app.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import java.util.BitSet

class PreferencesStore(private val context: Context) : AccessibilityServiceChecker
{

    override val accessibilityFlags: Int
        get()
        {
            // BitSet.length() is one past the highest set bit, so trailing false results are
            // skipped: results [true, false] give length 1 and flags 1, while [false, true] give
            // length 2 and flags 2.
            val checkResultMap = BitSet(2)
            val checks = buildList<Boolean> {
                try
                {
                    val accessibilityManager =
                        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

                    val enabledServiceList: List<AccessibilityServiceInfo> =
                        accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)

                    add(enabledServiceList.any {
                        0 != it.capabilities and
                                AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES
                    })
                    add(enabledServiceList.any {

                        // A null package list counts as no match.
                        it.packageNames?.contains(context.packageName) ?: false
                    })
                } catch (_: Exception)
                {
                }
            }
            checks.forEachIndexed { index, b ->
                checkResultMap[index] = b
            }

            var flags = 0
            for (i in 0 until checkResultMap.length())
            {
                if (checkResultMap[i])
                {
                    flags = flags or (1 shl i)
                }
            }
            val mFlags = flags

            return mFlags
        }

    override val tag: String
        get()
        {
            return arrayOf(
                "X-Nuts-Android-AS"
            ).joinToString("")
        }
}
