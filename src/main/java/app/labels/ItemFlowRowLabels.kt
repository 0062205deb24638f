package app.labels

/**
 * The texts below the interests picker's list: its finish button's label.
 */
data class ItemFlowRowLabels(val finish: String)
