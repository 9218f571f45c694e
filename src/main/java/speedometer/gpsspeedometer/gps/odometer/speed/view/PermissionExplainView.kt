/*
 * Fills a vertical list with a title and four explanation rows, all taken from one
 * location-permission string. The constructor inflates the layout into itself and splits the
 * string at each newline followed by a middle dot. It puts the first piece in the title and the
 * next four, trimmed, into the rows with a shared grey color and spacing, then makes those rows
 * visible.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import screen.ScreenUtil
import app.compat2.ColorCompat
import app.text.TextViewHelper
import app.utils.CompatUtils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import java.util.regex.Pattern

import speedometer.gpsspeedometer.gps.odometer.speed.R

class PermissionExplainView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL

        val layout = LayoutInflater.from(context).inflate(R.layout.view_permission_explain, this)
        val titleExplainView = layout.findViewById<TextView>(R.id.titleExplainView)!!
        val explainTextView1 = layout.findViewById<TextView>(R.id.explainTextView1)!!
        val explainTextView2 = layout.findViewById<TextView>(R.id.explainTextView2)!!
        val explainTextView3 = layout.findViewById<TextView>(R.id.explainTextView3)!!
        val explainTextView4 = layout.findViewById<TextView>(R.id.explainTextView4)!!
        // Any exception from the lookup, split or styling is caught and dropped, leaving whatever
        // had already been set.
        try {
            val explainText = context.resources.getString(R.string.permission_location_locate_app_explain)
            val pattern = Pattern.compile("\\n·")
            val matcher = pattern.matcher(explainText)
            // find() here also consumes the first match, so the do-while starts from it; with no
            // match the list has one entry, and the size check below skips all styling.
            val explainTextList = if (!matcher.find()) {
                CompatUtils.singletonListOf(explainText.toString())
            } else {
                val explainTextList = ArrayList<String>(10)
                var start = 0
                do {
                    // Each piece runs from the end of the previous separator to the start of the
                    // next, so "T\n·A\n·B\n·C\n·D" gives T, A, B, C, D.
                    explainTextList.add(explainText.subSequence(start, matcher.start()).toString())
                    start = matcher.end()
                } while (matcher.find())
                // The text after the last separator becomes the final piece.
                explainTextList.add(explainText.subSequence(start, explainText.length).toString())
                explainTextList
            }
            // Fewer than five pieces leaves all five views untouched; pieces past the fifth are
            // ignored.
            if (explainTextList.size >= 5) {
                titleExplainView.text = explainTextList[0]

                val color = ColorCompat.getColor(context, R.color.black_959595)

                val topSpacing: Int
                val bottomSpacing: Int
                if (isInEditMode) {
                    // In the layout editor the spacing is computed from dp values
                    topSpacing = ScreenUtil.dpToPx(context, 3f)
                    bottomSpacing = ScreenUtil.dpToPx(context, 5f)
                } else {
                    // Outside the editor, the 3 and 5 dp spacings come from dimension resources.
                    topSpacing = context.resources.getDimensionPixelSize(R.dimen.dp3)
                    bottomSpacing = context.resources.getDimensionPixelSize(R.dimen.dp5)
                }
                // Each row gets the same settings on its helper before commit() is called; only
                // the list index differs.
                TextViewHelper.of(explainTextView1).apply {
                    setText(explainTextList[1].trim())
                    textColor = color
                    this.topSpacing = topSpacing
                    this.bottomSpacing = bottomSpacing
                    commit()
                }
                TextViewHelper.of(explainTextView2).apply {
                    setText(explainTextList[2].trim())
                    textColor = color
                    this.topSpacing = topSpacing
                    this.bottomSpacing = bottomSpacing
                    commit()
                }
                TextViewHelper.of(explainTextView3).apply {
                    setText(explainTextList[3].trim())
                    textColor = color
                    this.topSpacing = topSpacing
                    this.bottomSpacing = bottomSpacing
                    commit()
                }
                TextViewHelper.of(explainTextView4).apply {
                    setText(explainTextList[4].trim())
                    textColor = color
                    this.topSpacing = topSpacing
                    this.bottomSpacing = bottomSpacing
                    commit()
                }
                // Rows become visible only on this path, after all four have been filled.
                explainTextView1.visibility = VISIBLE
                explainTextView2.visibility = VISIBLE
                explainTextView3.visibility = VISIBLE
                explainTextView4.visibility = VISIBLE
            }
        } catch (ignore: Exception) {
        }
    }
}
