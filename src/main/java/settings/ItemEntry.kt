package settings

/**
 * One entry of a settings group on screen T: its id (-1 for none), its title as text or as a string
 * resource, and the action run when it is tapped.
 */
open class ItemEntry<T>(@JvmField val id: Int) {
    var title: String? = null
    var titleRes: Int = 0
    var onClick: (() -> Unit)? = null
}
