package app.fragment.error

import androidx.fragment.app.Fragment as k_2

/**
 * Base exception that carries the fragment the error concerns.
 */
abstract class FragmentException(val fragment: k_2, message: String) : RuntimeException(message)
