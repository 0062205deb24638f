package app.screens

import screens.Screen

/** The activities list screen named [name]. */
fun Screen.Companion.activitiesList(name: String): Screen = Screen(name, "activities_list")
