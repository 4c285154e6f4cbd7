/*
 * A custom top bar that inflates its own layout into itself, reads the title and menu icon from
 * XML attributes once in init, and wires the clicks there. The click handlers read the listener
 * fields when tapped, so listeners set later through the setters still take effect.
 */
package com.quavovex.www.quavovex_library.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavovex.www.quavovex_library.R

/**
 * A screen's top bar: back button, title and one menu (text or icon). Back closes the screen
 * unless a back listener is set. In a layout, app:abTitle and app:abMenu1Icon set the title and
 * the menu icon.
 */
class AppBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val backView: ImageView
    private val titleView: TextView
    private val menu1TextView: TextView
    private val menu1ImageView: ImageView

    private var onBackListener: (() -> Unit)? = null
    private var onMenu1Listener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.util_view_app_bar, this, true)
        // The !! makes a layout that lacks any of these ids fail while the bar is being built.
        backView = findViewById(R.id.iv_app_bar_back)!!
        titleView = findViewById(R.id.tv_app_bar_title)!!
        menu1TextView = findViewById(R.id.tv_app_bar_menu1)!!
        menu1ImageView = findViewById(R.id.iv_app_bar_menu1)!!

        val array = context.obtainStyledAttributes(attrs, R.styleable.AppBar)
        array.getString(R.styleable.AppBar_abTitle)?.let { titleView.text = it }
        // 0 means the attribute was not set, and the icon view then keeps whatever visibility the
        // layout gives it.
        val menuIcon = array.getResourceId(R.styleable.AppBar_abMenu1Icon, 0)
        array.recycle()
        if (menuIcon != 0) {
            menu1ImageView.setImageResource(menuIcon)
            menu1ImageView.visibility = View.VISIBLE
        }

        backView.setOnClickListener {
            val listener = onBackListener
            if (listener != null) {
                listener()
            } else {
                (context as? Activity)?.finish()
            }
        }
        val menuClick = OnClickListener { onMenu1Listener?.invoke() }
        menu1TextView.setOnClickListener(menuClick)
        menu1ImageView.setOnClickListener(menuClick)
    }

    fun setNavigationIcon(resId: Int) {
        backView.setImageResource(resId)
    }

    fun setTitle(resId: Int) {
        titleView.setText(resId)
    }

    /**
     * Shows the text menu in place of the icon one.
     */
    fun setMenu(text: String?) {
        menu1TextView.text = text
        menu1TextView.visibility = View.VISIBLE
        // Hiding the icon means an icon set in XML is replaced, not shown beside the text, and
        // nothing here shows the icon again.
        menu1ImageView.visibility = View.GONE
    }

    fun setOnBackListener(listener: (() -> Unit)?) {
        onBackListener = listener
    }

    fun setOnMenu1Listener(listener: (() -> Unit)?) {
        onMenu1Listener = listener
    }
}
