package com.lf.wf.efficiency.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A text view for numbers: setting a number as its text counts the shown number up or down to it
 * over [duration] ms. [getText] answers the text that was set, also while the count runs. Text that
 * is not a number is shown at once.
 */
class NumberAnimTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var duration: Long = 1000
        set(value) {
            field = value
            animator?.duration = value
        }

    private var animator: ValueAnimator? = null

    /** The text being counted to; null when no count runs. */
    private var countTo: CharSequence? = null

    /**
     * Shows [from] and counts to [to].
     */
    fun setRange(from: String, to: String) {
        stop()
        show(from)
        text = to
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Also called by the TextView constructor, before this class's fields are set.
        stop()
        val fromValue = super.getText()?.toString()?.toDoubleOrNull()
        val toValue = text?.toString()?.toDoubleOrNull()
        if (fromValue == null || toValue == null || fromValue == toValue || duration <= 0) {
            super.setText(text, type)
            return
        }
        val toText = text.toString()
        val decimals = toText.substringAfter('.', "").length
        countTo = toText
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = duration
        anim.addUpdateListener {
            if (it.animatedFraction >= 1f) {
                countTo = null
                show(toText)
            } else {
                val value = fromValue + (toValue - fromValue) * it.animatedFraction
                show(BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString())
            }
        }
        animator = anim
        anim.start()
    }

    override fun getText(): CharSequence? {
        return countTo ?: super.getText()
    }

    private fun stop() {
        animator?.cancel()
        animator = null
        countTo = null
    }

    private fun show(text: CharSequence) {
        super.setText(text, BufferType.NORMAL)
    }
}
