package ui

/** A vertical gap in dp, such as the space above a settings row. */
class Spacing private constructor(@JvmField val dp: Int) {
    companion object {
        @JvmStatic
        fun of(dp: Int): Spacing = Spacing(dp)
    }
}
