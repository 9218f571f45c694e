/*
 * Error for adding a fragment to a container that is not a FragmentContainerView; it keeps that
 * container.
 */
package app.fragment.error

import android.view.ViewGroup
import androidx.fragment.app.Fragment as k_2

class ContainerViewException(fragment: k_2, val container: ViewGroup) :
    FragmentException(
        fragment,
        "Attempting to add fragment $fragment to container $container which is not a " +
            "FragmentContainerView"
    )
