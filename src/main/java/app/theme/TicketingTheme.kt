package app.theme

/**
 * The colour keys of the ticketing screens: a part's colours are looked up in the colours recipe
 * under its path followed by the colour's name.
 */
class TicketingTheme(val drareNo: DrareNo) {

    class DrareNo(val item: Item)

    class Item(
        val qrCodeCardColors: ColorKeys,
        val primaryInfoCardColors: ColorKeys,
        val secondaryInfoCardColors: ColorKeys,
    )

    class ColorKeys(private vararg val path: String) {
        fun keysFor(name: String): List<String> = listOf(*path, name)
    }

    companion object {
        val theme = TicketingTheme(
            DrareNo(
                Item(
                    ColorKeys("ticketing", "drareNo", "qrCodeCard"),
                    ColorKeys("ticketing", "drareNo", "primaryInfoCard"),
                    ColorKeys("ticketing", "drareNo", "secondaryInfoCard"),
                )
            )
        )
    }
}
