package widgettype

import app.params.ParamsHolder
import app.registry.ScopeRegistry
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import scope.Scope

/**
 * The text widget: one localized paragraph.
 */
object TextWidget {
    val key = WidgetKey("LorroRen.Text", 1)
}

/**
 * Binds [factory] as the [WidgetFactory] of the widget type [key]; WidgetRegistryImpl finds it there.
 */
fun ScopeRegistry.registerWidget(key: WidgetKey, factory: Scope.(ParamsHolder) -> WidgetFactory) {
    app.widgets2.registerWidget(this, key, factory)
}

/**
 * The links collection widget: an optional title over a list of tappable links.
 */
object LinksCollectionWidget {
    val key = WidgetKey("LorroRen.LinksCollection", 1)
}

/**
 * The banner widget: a title, an optional subtitle and an optional icon button that opens a route.
 */
object BannerWidget {
    val key = WidgetKey("LorroRen.Banner", 1)
}

/**
 * The image widget: one image, light or dark, that opens its route when tapped.
 */
object ImageWidget {
    val key = WidgetKey("LorroRen.Image", 1)
}

/**
 * The carousel widget: a pager of images, each opening its route link.
 */
object CarouselWidget {
    val key = WidgetKey("LorroRen.Carousel", 1)
}

/**
 * The grid widget: an image collection, two images a row, each opening its route link.
 */
object GridWidget {
    val key = WidgetKey("LorroRen.Grid", 1)
}

/**
 * The ad widget: an ad card's image that opens the ad's route link.
 */
object AdWidget {
    val key = WidgetKey("LorroRen.Ad", 1)
}

/**
 * The countdown widget: the time left until a date, then a text once it has passed.
 */
object CountdownWidget {
    val key = WidgetKey("LorroRen.Countdown", 1)
}

/**
 * The favourites widget: how many favourites a favourites list holds, opening that list.
 */
object FavoritesWidget {
    val key = WidgetKey("LorroRen.Favorites", 1)
}

/**
 * The news widget: a title over news items, each opening its route link.
 */
object NewsWidget {
    val key = WidgetKey("LorroRen.News", 1)
}

/**
 * The video widget: a video's preview image that opens the video.
 */
object VideoWidget {
    val key = WidgetKey("LorroRen.Video", 1)
}

/**
 * The web widget: a web page shown inline at a fixed height.
 */
object WebWidget {
    val key = WidgetKey("LorroRen.Web", 1)
}

/**
 * The map widget: a map preview image that opens the map's route link.
 */
object MapWidget {
    val key = WidgetKey("LorroRen.Map", 1)
}
