package app.ui

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class NonClickableAccessibilityDelegate : View.AccessibilityDelegate() {
	/**
	 * Clears the click action and flag before the default node setup runs.
	 */
	override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
		info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
		info.isClickable = false
		super.onInitializeAccessibilityNodeInfo(host, info)
	}
}
