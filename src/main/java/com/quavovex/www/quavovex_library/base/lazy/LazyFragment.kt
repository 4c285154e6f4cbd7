package com.quavovex.www.quavovex_library.base.lazy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page that shows its layout and is told when it becomes visible (resumed and not hidden) and
 * invisible, so it can load only when seen.
 */
abstract class LazyFragment : Fragment() {
    abstract val layoutId: Int

    /** The title of the page's tab. */
    var titleName: String? = null

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    open fun onVisible() {}

    open fun onInvisible() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onVisible()
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onInvisible() else if (isResumed) onVisible()
    }
}
