package levels

/**
 * A step counter: the current step out of maxProgress.
 */
data class LevelInfo(val progress: Int, val maxProgress: Int)
