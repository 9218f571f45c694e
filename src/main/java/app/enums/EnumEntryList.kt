package app.enums

/** Read-only list of the constants of an enum class. */
interface EnumEntryList<E : Enum<E>> : List<E>
