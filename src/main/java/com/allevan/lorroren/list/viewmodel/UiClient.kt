package com.allevan.lorroren.list.viewmodel

/**
 * What the list screen's logic asks of the view showing it: to scroll back to the top when the
 * shown items change under a new filter.
 */
class UiClient(val resetScroll: () -> Unit)
