/*
 * Constructor reference used as a factory function.
 */
package app.di6

import app.press.IKViewBuilder
import localization.LocalizationService
import color.repository.ColorProvider as ColorRepository
import app.imageservice.ImageRepository as ImageService
import com.allevan.lorroren.textstyle.subsystem.TextStyleRepository

/**
 * Its four-argument shape is the one `BindingDispatcher` casts to for kind 0, which resolves each
 * argument in this order.
 */
internal val TextStyleServiceFactory: (ColorRepository, TextStyleRepository, LocalizationService, ImageService) -> IKViewBuilder =
    ::IKViewBuilder
