package fragmentation

import android.os.Bundle

/** A fragment that keeps its transition and visibility state in a SupportDelegate. */
interface SupportFragment {
    val supportDelegate: SupportDelegate

    /** True while the fragment is the one the user sees. */
    val isSupportVisible: Boolean

    /** Called once, the first time the fragment becomes visible. */
    fun onLazyInitView()

    /** A result handed back by a fragment this one started. */
    fun onFragmentResult(data: Bundle)

    /** An event sent to the fragment by its host. */
    fun onSupportEvent(vararg args: Any?)

    /** The runtime permissions the fragment needs. */
    fun getRequiredPermissions(): Array<String>
}
