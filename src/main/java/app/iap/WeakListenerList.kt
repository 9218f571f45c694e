package app.iap

import app.consent.ConsentHolder
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * IntListener 인스턴스를 WeakReference로 보관하는 리스트이다.
 */
class WeakListenerList : ArrayList<WeakReference<IntListener>>() {
    companion object {
        // 싱글톤
        @JvmField
        val instance = WeakListenerList()
    }

    /**
     * ConsentHolder의 상태와 싱글톤 인스턴스를 비우고 보관 중인 참조를 순회한다.
     */
    /** Same as releaseAll(), logging why the waiting listeners are released (an error text). */
    fun releaseAll(reason: String) {
        logging.AppLogger.log("WeakListenerList release: $reason")
        releaseAll()
    }

    fun releaseAll() {
        val consentHolder = ConsentHolder.getInstance()
        consentHolder.consentInfo = null
        consentHolder.consentForm = null
        consentHolder.callback = null
        ConsentHolder.instance = null

        iterator().forEach {
            it.get()?.onValue(0)
        }
    }
}
