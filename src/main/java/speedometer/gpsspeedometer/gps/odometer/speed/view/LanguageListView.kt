package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.prefs.LanguagePrefs
import extensions.setOnClickDebounced
import speedometer.gpsspeedometer.gps.odometer.speed.R
import java.util.Locale

/**
 * Vertical list of the offered languages, each shown by its own name, with the selected one
 * checked. A tap reports the language and its position, which is the stored language index; the
 * caller decides what the choice does (the list itself only moves the check when told to, through
 * its adapter's selectedLocale and selectedIndex).
 */
class LanguageListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private val languageAdapter = LanguageAdapter()
    private var languageSelectedListener: LanguageSelectedListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        super.setAdapter(languageAdapter)
    }

    override fun getAdapter(): LanguageAdapter = languageAdapter

    fun setOnItemClickListener(listener: LanguageSelectedListener?) {
        languageSelectedListener = listener
    }

    /**
     * Shows languages, with the stored language checked; rtl lays the rows out right to left.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setLanguages(languages: List<AppConfig.Language>, rtl: Boolean) {
        layoutDirection = if (rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        languageAdapter.languages = languages
        val stored = LanguagePrefs.loadLanguageIndex(context)
        languageAdapter.selectedIndex = stored
        languageAdapter.selectedLocale = languages.getOrNull(stored)?.locale
        languageAdapter.notifyDataSetChanged()
    }

    interface LanguageSelectedListener {
        fun onLanguageSelected(locale: Locale, index: Int)
    }

    class LanguageViewHolder(itemView: View) : ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.languageName)!!
        val checkView: RadioButton = itemView.findViewById<RadioButton>(R.id.languageCheck)!!
    }

    inner class LanguageAdapter : Adapter<LanguageViewHolder>() {
        var languages: List<AppConfig.Language> = emptyList()

        /** The checked language; null checks none. */
        var selectedLocale: Locale? = null

        /** Position of the checked language, -1 for none. */
        var selectedIndex: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
            return LanguageViewHolder(view)
        }

        override fun getItemCount(): Int = languages.size

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val language = languages[position]
            // Each language is named in its own language, e.g. "Deutsch" or "español".
            holder.nameView.text = language.locale.getDisplayName(language.locale)
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(language.locale) else it.toString() }
            val checked = position == selectedIndex ||
                (selectedIndex < 0 && language.locale == selectedLocale)
            holder.checkView.isChecked = checked
            holder.itemView.isSelected = checked
            holder.itemView.setOnClickDebounced {
                val index = holder.bindingAdapterPosition
                if (index != NO_POSITION) {
                    languageSelectedListener?.onLanguageSelected(languages[index].locale, index)
                }
            }
        }
    }
}
