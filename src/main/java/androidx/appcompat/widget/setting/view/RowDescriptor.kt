package androidx.appcompat.widget.setting.view

/**
 * One row of a settings list: its view id (0 for a row nobody looks up again) and its title, as a
 * string resource or as text.
 */
abstract class RowDescriptor(@JvmField val id: Int) {
    var titleRes: Int = 0
    var title: String? = null
}
