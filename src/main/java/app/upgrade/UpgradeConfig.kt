package app.upgrade

/**
 * Content of the upgrade dialog: the layout variant, the title, the benefit text with its
 * bullet items, and per-language lines for layout B (keyed by app-language code).
 */
class UpgradeConfig(
    @JvmField var variant: String = "",
    @JvmField var title: String? = null,
    @JvmField var benefits: Benefits? = null,
    @JvmField var variants: Variants? = null
) {
    /** The benefit text and its bullets, shown in their sort order. */
    class Benefits(
        @JvmField var text: String? = null,
        @JvmField var items: List<Item>? = null
    )

    class Item(
        @JvmField var text: String,
        @JvmField var sortKey: Int = 0
    )

    class Variants(@JvmField var set: VariantSet? = null)

    /** Lines per app-language code; each value is a list of format strings. */
    class VariantSet(@JvmField var localized: Map<String, Any?>? = null)
}
