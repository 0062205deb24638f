package app.ui

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class NonClickableAccessibilityDelegate : View.AccessibilityDelegate() {
	/**
	 * Clears the click action and flag after the default node setup, which sets them from the host.
	 */
	override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
		super.onInitializeAccessibilityNodeInfo(host, info)
		info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
		info.isClickable = false
	}
}
