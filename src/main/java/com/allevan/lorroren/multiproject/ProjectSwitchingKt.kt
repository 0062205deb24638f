/*
 * Decodes a JSON element into ProjectSwitchingData and maps that data onto the layout model. The
 * mapping copies the project header title, date range, location and content titles, and passes
 * navigation through unchanged. It adds a page entry only when a page name is given.
 */
package com.allevan.lorroren.multiproject

import com.allevan.lorroren.onboarding.pages.ui.OnboardingPageLayoutData
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

fun JsonElement.parseProjectSwitchingData(): ProjectSwitchingData {
    return SerializableFormat.decode(this)
}

fun ProjectSwitchingData.toProjectSwitchingLayoutData(pageName: String?): ProjectSwitchingLayoutData {
    return ProjectSwitchingLayoutData(
        project =  ProjectSwitchingLayoutData.Project(
            title = project.headerTitle,
            date = ProjectSwitchingLayoutData.Project.ProjectDate(from = project.date?.from, to = project.date?.to),
            location = project.headerLocation,
            content = ProjectSwitchingLayoutData.Project.Content(title = project.content.title, buttonTitle = project.content.buttonTitle)
        ),
        navigation = navigation,
        page = pageName?.let {
            // A null pageName leaves page null, so the images are left out of the layout; a
            // missing project date still yields a ProjectDate with both ends null.
            OnboardingPageLayoutData(
                name = it,
                images = images
            )
        },
    )
}
