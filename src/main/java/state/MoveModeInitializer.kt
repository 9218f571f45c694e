package state

import app.util.AppUtils

/**
 * Lazy initializer of a move mode. kind picks which one: 1 is the mode the settings screen edits
 * (AppUtils.settings.moveMode, read when the lazy value is first used).
 */
class MoveModeInitializer(@JvmField val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            1 -> AppUtils.settings.moveMode
            else -> AppUtils.settings.currentMode
        }
    }
}
