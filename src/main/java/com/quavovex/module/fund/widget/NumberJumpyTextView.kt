/*
 * Displays numeric text with a short frame animation: setting a nonzero number shows the amount
 * divided by a rising frame index and finishes on the exact text. setText decides whether to
 * animate, stores the target in mText and its decimal count in mShowDigit, and starts a single
 * ValueAnimator whose frames call updateText. The animator is built on first use, so the frame
 * count and duration in effect at that moment stay fixed for it. Detaching or hiding the view ends
 * the animation, which leaves the exact text on screen.
 */
package com.quavovex.module.fund.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.quavovex.module.fund.R

import java.math.BigDecimal

import org.apache.commons.lang.math.NumberUtils

/**
 * jump dijit(from start to end)
 */
class NumberJumpyTextView : TextView {

    var isUseThousandSeparator = false

    var mText: String = ""

    var isUseAnimator = true
    var mDigit: Int = 8
    var mShowDigit = 8
    var mFrameNum = 15
    var mDuration = 500
    var animator: ValueAnimator? = null
    var type: BufferType? = null
    val TAG: String = "NumberJumpyTextView"
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    private fun calculateShowDigit(text: CharSequence?) {
        // Only text already accepted by isAvailableNumber reaches here, so it is non-null. The
        // decimal count is the number of characters after the first dot: "12.340" gives 3 and "7"
        // gives 0.
        val split = text!!.split(".")
        mShowDigit = if (text.contains(".") && split.size >= 2) {
            split[1].length
        } else {
            0
        }
    }

    /**
     * @param text 需要动画效果的文字
     * @return 是否为可做动画的非零数字
     */
    private fun isAvailableNumber(text: CharSequence?): Boolean {
        return !TextUtils.isEmpty(text) && NumberUtils.isNumber(text!!.toString()) && BigDecimal(text.toString()).compareTo(BigDecimal.ZERO) != 0
    }


    private fun showAnimator() {

        if (animator == null) {
            animator = ValueAnimator.ofInt(1, mFrameNum)
            animator!!.duration = mDuration.toLong()
            animator!!.repeatCount = 0

            animator!!.addUpdateListener { animation -> updateText(animation.animatedValue as Int) }
        }
        if (animator != null) {
            animator!!.start()
        }
    }

    private fun updateText(frame: Int) {
        if (frame == mFrameNum) {
            super.setText(mText, type)
        } else {
            // Intermediate frames show the target divided by the frame number, rounded down to the
            // target's decimal count. For "100.50", frame 2 shows 50.25 and frame 4 shows 25.12
            // (100.5 / 4 = 25.125).
            val num = BigDecimal(mText)
            val frame = BigDecimal(frame)
            super.setText(num.divide(frame, mShowDigit, BigDecimal.ROUND_DOWN).toPlainString(), type)
        }
    }

    fun initAttrs(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        // Only attributes actually set in XML are visited, so unset ones keep their field
        // defaults. The typed array is recycled at the end, as the framework requires.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberJumpyTextView)
        val indexCount = typedArray.indexCount
        if (indexCount > 0) {
            for (i in 0 until indexCount) {
                val attrIndex = typedArray.getIndex(i)
                if (attrIndex == R.styleable.NumberJumpyTextView_njt_is_use_animator) {
                    isUseAnimator = typedArray.getBoolean(attrIndex, true)
                } else if (attrIndex == R.styleable.NumberJumpyTextView_njt_is_use_thousand_separator) {
                    isUseThousandSeparator = typedArray.getBoolean(attrIndex, false)
                } else if (attrIndex == R.styleable.NumberJumpyTextView_njt_frame) {
                    mFrameNum = typedArray.getInt(attrIndex, mFrameNum)
                } else if (attrIndex == R.styleable.NumberJumpyTextView_njt_duration) {
                    mDuration = typedArray.getInt(attrIndex, mDuration)
                } else if (attrIndex == R.styleable.NumberJumpyTextView_njt_digit) {
                    mDigit = typedArray.getInt(attrIndex, mFrameNum)
                }
            }
        }
        typedArray.recycle()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends on the last frame, so the real amount is shown and not a divided one.
        if (animator != null && animator!!.isRunning) {
            animator!!.end()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Ending the animator rather than cancelling it runs the last frame, which leaves the
        // exact amount visible while the view is hidden.
        if (visibility != View.VISIBLE && animator != null && animator!!.isRunning) {
            animator!!.end()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        this.type = type
        // Stops a running animation so its pending frames cannot overwrite the new text.
        if (animator != null) {
            animator!!.cancel()
        }
        // Zero, empty or non-numeric text, a frame count of 1 or less, or a duration of 100 ms or
        // less sets the text directly with no animation.
        if (isUseAnimator && isAvailableNumber(text) && mFrameNum > 1 && mDuration > 100) {
            mText = text.toString()
            calculateShowDigit(text);
            showAnimator()
        } else {
            super.setText(text, type)
        }
    }

}
