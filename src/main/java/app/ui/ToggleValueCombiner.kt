package app.ui

/**
 * Pairs the values unchanged; either side may be null.
 */
internal fun combineToggleValue(passcode: String?, fragment: i5.l_2?): Pair<String?, i5.l_2?> = passcode to fragment
