/*
 * Abstract Fragment subclass adding no members; it can only be used through subclasses.
 */
package app.ui3

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
