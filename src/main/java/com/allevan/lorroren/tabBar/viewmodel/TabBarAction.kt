/*
 * Defines the serializable inputs a tab bar can receive: initial layout data, a selected or
 * redirected tab index, and a back navigation, all encodable through kotlinx.serialization.
 */
package com.allevan.lorroren.tabBar.viewmodel

import com.allevan.lorroren.tabBar.TabBarLayoutData
import kotlinx.serialization.Serializable

@Serializable
sealed class TabBarAction {

    @Serializable
    data class LoadInitialTabData(val data: TabBarLayoutData) : TabBarAction()

    @Serializable
    data class TabSelected(val index: Int) : TabBarAction()

    @Serializable
    data class TabRedirected(val index: Int) : TabBarAction()

    @Serializable
    data object NavigateBack : TabBarAction()

}
