package app.di6

import app.press.IKViewBuilder
import localization.LocalizationService
import com.allevan.lorroren.color.repository.ColorRepository
import com.allevan.lorroren.imageservice.ImageService
import com.allevan.lorroren.textstyle.subsystem.TextStyleRepository

/**
 * Constructor reference whose signature matches what BindingDispatcher casts to for kind 0.
 */
private val TextStyleServiceFactory: (ColorRepository, TextStyleRepository, LocalizationService, ImageService) -> IKViewBuilder =
    ::IKViewBuilder
