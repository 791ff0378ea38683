/*
 * Draws one indicator dot that stretches into a taller rounded bar when selected.
 * setIndicatorSelected records the state and starts animateDot, whose ValueAnimator feeds each
 * frame into animatedOffset and calls invalidate. onDraw then moves the top of a fixed rectangle
 * to that offset and picks the paint for the current state. The measure methods size the view from
 * the dot diameter, maxDotHeight and padding.
 */
package dotindicator

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.zenbefen.android.lib_hogeview.view.indicator.Indicator
import logging.Logger
import kotlin.math.max
import kotlin.math.min

class DotIndicator(
    context: Context
) : Indicator(context) {

    private val tag: String = "DotIndicator"

    // 初始状态
    private var dotSelected: Boolean = false

    // 选中状态下的点的颜色
    var selectedColor: Int = Color.parseColor("#FF0A82FF")

    // 未选中状态下的点的颜色
    var unselectedColor: Int = Color.parseColor("#FFD3D3D3")

    // 圆点半径
    var radius: Float = 14f

    // 圆点最大高度
    var maxDotHeight = 45f

    // 动画偏移量
    private var animatedOffset = if (dotSelected) {
        0f
    } else {
        maxDotHeight - radius * 2
    }

    // RectF对象代表要绘制矩形的位置和大小，先设置好同时避免ondraw时重复创建 浪费内存
    // 左右是 left = 0f , right = 2 * radius，上下是 top = offset + 0f，offset是动画偏移量。
    private val rect = RectF(0f, 0f, 2 * radius, maxDotHeight)


    // 相当于两个画笔
    // 选中态画笔
    private val selectedPaint: Paint = Paint().apply {
        color = selectedColor
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    // 未选中态画笔
    private val unselectedPaint: Paint = Paint().apply {
        color = unselectedColor
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    // 选中状态变化时，以动画移动圆点顶部位置
    fun animateDot(state: Boolean) {
        // With the defaults, selecting moves the top from 17 up to 0 and grows the circle into a
        // 45-high pill; deselecting runs the reverse. This method leaves dotSelected unchanged, so
        // the colour still follows setIndicatorSelected.
        val animator: ValueAnimator = if (state) {
            ValueAnimator.ofFloat(maxDotHeight - 2 * radius, 0f)
        } else {
            ValueAnimator.ofFloat(0f, maxDotHeight - 2 * radius)
        }
        animator.duration = 350L
        // 每次动画更新时刷新偏移量
        animator.addUpdateListener { anim ->
            onAnimationUpdate(anim)
        }
        animator.start()
        Logger.debug(tag, "绘制圆点,选中状态为: $dotSelected")
    }

    // 动画更新时
    private fun onAnimationUpdate(animator: ValueAnimator) {
        // 更新动画偏移量
        animatedOffset = animator.animatedValue as Float
        // 重绘
        invalidate()
    }

    override fun setIndicatorSelected(selected: Boolean) {
        // Only a real change starts an animation, so repeated calls with the same state do not
        // restart it.
        if (dotSelected != selected) {
            dotSelected = selected
            animateDot(selected)
        }
    }

    // 绘制圆点，按选中状态切换颜色
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 根据不同选中状态 设置不同 Paint 颜色
        val paint = if (dotSelected) selectedPaint.apply { color = selectedColor } else unselectedPaint.apply { color = unselectedColor }
        // 设置矩形 top 为动画偏移量
        rect.top = animatedOffset
        // 以半径为圆角绘制圆角矩形
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    // 测量
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            // 测量宽度
            measureWidth(widthMeasureSpec),
            // 测量高度
            measureHeight(heightMeasureSpec)
        )
    }

    // 测量高度：圆点最大高度加上下内边距
    fun measureHeight(measureSpec: Int): Int {
        // 测量模式
        val mode = MeasureSpec.getMode(measureSpec)
        // 具体尺寸
        val size = MeasureSpec.getSize(measureSpec)
        // 测量具体高度
        var result = (maxDotHeight + paddingBottom + paddingTop).toInt()

        // UNSPECIFIED keeps the content height. EXACTLY never goes below the content, so an exact
        // 30 against a content of 45 still gives 45, while AT_MOST 30 gives 30.
        when (mode) {
            // 明确指定组件大小 MATCH_PARENT和100dp就是明确指定组件大小
            MeasureSpec.EXACTLY -> {
                result = max(result, size)
            }
            // 尽可能大（范围小值） WRAP_CONTENT
            MeasureSpec.AT_MOST -> {
                result = min(result, size)
            }
        }

        Logger.debug(tag, "测量高度为： $result")
        return result
    }

    // 测量宽度：圆点直径加左右内边距
    fun measureWidth(measureSpec: Int): Int {
        // 测量模式
        val mode = MeasureSpec.getMode(measureSpec)
        // 具体尺寸
        val size = MeasureSpec.getSize(measureSpec)
        // 测量具体宽度
        var result = (2 * radius + paddingLeft + paddingRight).toInt()

        // The rules match measureHeight: with the default radius and no padding the content width
        // is 28, so AT_MOST 20 gives 20 and EXACTLY 20 gives 28.
        when (mode) {
            // 明确指定组件大小 MATCH_PARENT和100dp就是明确指定组件大小
            MeasureSpec.EXACTLY -> {
                result = max(result, size)
            }
            // 尽可能大（范围小值） WRAP_CONTENT
            MeasureSpec.AT_MOST -> {
                result = min(result, size)
            }
        }

        Logger.debug(tag, "测量宽度为： $result")
        return result
    }
}
