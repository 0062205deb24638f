package app.ui.motion

import android.view.animation.PathInterpolator
import jt.l_2
import kt.b_2
import kt.m_2

/**
 * Each instance derives its interpolator once from manager.f through m_2.c.
 */
class MotionCurves(manager: l_2) {
	@JvmField
	val interpolator: b_2 = m_2.c(manager.f)

	companion object {
		init {
			// Created when the class loads; the instances are not kept.
			PathInterpolator(0f, 0f, 1f, 1f)
			PathInterpolator(0.4f, 0f, 0.4f, 1f)
		}
	}
}
