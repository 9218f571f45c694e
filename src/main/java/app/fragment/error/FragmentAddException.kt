/*
 * A FragmentException subtype; the caller supplies both the fragment and the whole message.
 */
package app.fragment.error

import androidx.fragment.app.Fragment as k_2

class FragmentAddException(fragment: k_2, message: String) : FragmentException(fragment, message)
