/*
 * Builds a vertical list of text rows in code: a title row only when title is non-empty, then one
 * row per item. Only the item rows get a click handler.
 */
package com.quavovex.www.quavovex_library.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavovex.www.quavovex_library.R

/** Choices over the bottom of the screen, under an optional title; a tap closes it and hands on the choice's index. */
class BottomSelectPop(context: Context, items: List<String>, title: String, onSelect: (Int) -> Unit) : PopupWindow(context) {
    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_primary))
        (listOf(title).filter { it.isNotEmpty() } + items).forEach { text ->
            list.addView(TextView(context).apply {
                this.text = text
                setTextColor(ContextCompat.getColor(context, R.color.tc_primary))
                setPadding(48, 36, 48, 36)
            })
        }
        items.indices.forEach { i ->
            list.getChildAt(list.childCount - items.size + i).setOnClickListener {
                dismiss()
                onSelect(i)
            }
        }
        contentView = list
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so that the popup receives key events, which lets the back key close it.
        isFocusable = true
    }

    fun showAtBottom(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
