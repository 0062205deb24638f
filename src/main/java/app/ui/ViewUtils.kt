/*
 * Converts units with the system display metrics, plays animator resources for press feedback and
 * sets opaque shadow colors.
 */
package app.ui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import com.allevan.floridasupercon.R

/**
 * The result truncates toward zero; for example, 10 dp at density 2.75 gives 27 px.
 */
fun dpToPx(number: Number): Int = (number.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

fun pxToDp(number: Number): Float = number.toFloat() / Resources.getSystem().displayMetrics.density

fun spToPx(number: Number): Float = number.toFloat() * Resources.getSystem().displayMetrics.scaledDensity

fun View.startAnimator(rootTarget: View, animatorResId: Int) {
	context?.let {
		// Only an AnimatorSet is targeted and started; other animator types are ignored.
		AnimatorInflater.loadAnimator(it, animatorResId)
			?.takeIf { anim -> anim is AnimatorSet }
			?.let { anim -> anim as AnimatorSet }
			?.let {
				it.setTarget(rootTarget)
				it.start()
			}
	}
}

fun animatePress(target: View, motionEvent: MotionEvent) {
	// Down plays reduce_size, and up or cancel plays regain_size; other actions do nothing.
	when (motionEvent.action) {
		MotionEvent.ACTION_DOWN -> target.startAnimator(target, R.animator.reduce_size)
		MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> target.startAnimator(target, R.animator.regain_size)
	}
}

@SuppressLint("NewApi")
fun View.setShadowColor(color: Int) {
	// OR with Color.BLACK forces full alpha and keeps the RGB value, so 0x00FF0000 becomes
	// 0xFFFF0000.
	val opaqueColor = color.or(Color.BLACK)
	outlineSpotShadowColor = opaqueColor
	outlineAmbientShadowColor = opaqueColor
}
