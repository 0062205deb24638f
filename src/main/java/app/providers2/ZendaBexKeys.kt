/*
 * Defines a tree of color scopes for the map feature, where each nested class names one segment
 * through scopeName and receives its enclosing scope as parent. Child scopes are created eagerly
 * as properties, so building a MapKeys builds every panel and button scope below it in declaration
 * order. Each Composable resolve function asks resolveColor for one named key and hands it a
 * factory that remember keeps across recompositions at that call site.
 */
package app.providers2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.press.NavigationSeparatorFactory
import app.press.SetStartLabelFactory
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import json.query.ListSeparatorFactory

/**
 * Outermost scope of this feature. The nested key classes form a tree whose scope names run
 * "zendaBex", "map", and so on down to each leaf.
 */
class ZendaBexKeys(
    parent: ColorScope?,
) : ColorScope(parent) {

    /**
     * Root segment of the tree; ZendaBexKeys declares no child properties, so it only serves as
     * the parent of MapKeys.
     */
    override fun scopeName(): String = "zendaBex"

    /**
     * Unlike its siblings, this scope extends RootColorScope, yet it still takes ZendaBexKeys as
     * its parent.
     */
    class MapKeys(
        parent: ZendaBexKeys,
    ) : RootColorScope(parent) {

        override fun scopeName(): String = "map"

        /**
         * Panel scopes such as this one accept only a MapKeys parent, while the leaf scopes inside
         * them take any ColorScope, so a leaf can be constructed under a different scope.
         */
        class NavigationPanelKeys(
            parent: MapKeys,
        ) : ColorScope(parent) {

            override fun scopeName(): String = "navigationPanel"

            class FromKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "from"
            }

            class ToKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "to"
            }

            class StartButtonKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "startButton"

                /**
                 * Because remember wraps the factory, recomposition reuses the same
                 * StartButtonLabelFactory instead of allocating a new one on every pass.
                 */
                @Composable
                fun resolveLabelColor(): Long = resolveColor(
                    key = "label",
                    lazyValue = remember { StartButtonLabelFactory(0) },
                )
            }

            class StepButtonKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "stepButton"

                @Composable
                fun resolveEnabledColor(): Long = resolveColor(
                    key = "enabled",
                    lazyValue = remember { StepButtonEnabledFactory(0) },
                )

                @Composable
                fun resolveDisabledColor(): Long = resolveColor(
                    key = "disabled",
                    lazyValue = remember { StepButtonDisabledFactory() },
                )
            }

            /**
             * Separator color for the navigation panel itself, resolved on this scope rather than
             * on a child; the factory comes from another package and is given index 2.
             */
            @Composable
            fun resolveSeparatorColor(): Long = resolveColor(
                key = "separator",
                lazyValue = remember { NavigationSeparatorFactory(2) },
            )

            /**
             * These four children are initialized after the superclass constructor has run, each
             * receiving this panel as parent, so their scope names sit below navigationPanel.
             */
            val from: FromKeys = FromKeys(this)

            val to: ToKeys = ToKeys(this)

            val startButton: StartButtonKeys = StartButtonKeys(this)

            val stepButton: StepButtonKeys = StepButtonKeys(this)
        }

        class SearchButtonKeys(
            parent: ColorScope,
        ) : ColorScope(parent) {

            override fun scopeName(): String = "searchButton"
        }

        class SearchPanelKeys(
            parent: MapKeys,
        ) : ColorScope(parent) {

            override fun scopeName(): String = "searchPanel"

            class SearchFieldKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "searchField"

                /**
                 * Text color key for the search field; the factory is remembered, so it is built
                 * once per call site and reused on recomposition.
                 */
                @Composable
                fun resolveTextColor(): Long = resolveColor(
                    key = "text",
                    lazyValue = remember { SearchFieldTextFactory() },
                )
            }

            class CellKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "cell"
            }

            class EmptyKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "empty"
            }

            /**
             * Resolved on the search panel scope itself, because its cell and empty children
             * define no colors of their own.
             */
            @Composable
            fun resolveListSeparatorColor(): Long = resolveColor(
                key = "listSeparator",
                lazyValue = remember { ListSeparatorFactory(1) },
            )

            val searchField: SearchFieldKeys = SearchFieldKeys(this)

            val cell: CellKeys = CellKeys(this)

            val empty: EmptyKeys = EmptyKeys(this)
        }

        class DetailPanelKeys(
            parent: MapKeys,
        ) : ColorScope(parent) {

            override fun scopeName(): String = "detailPanel"

            class NavigateButtonKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "navigateButton"

                /**
                 * With index 0, AccountSummaryProviderFactory returns the default primary label
                 * color, so that is the value handed to resolveColor for the label key.
                 */
                @Composable
                fun resolveLabelColor(): Long = resolveColor(
                    key = "label",
                    lazyValue = remember { AccountSummaryProviderFactory(0) },
                )
            }

            class SetStartButtonKeys(
                parent: ColorScope,
            ) : ColorScope(parent) {

                override fun scopeName(): String = "setStartButton"

                @Composable
                fun resolveLabelColor(): Long = resolveColor(
                    key = "label",
                    lazyValue = remember { SetStartLabelFactory(1) },
                )
            }

            val navigateButton: NavigateButtonKeys = NavigateButtonKeys(this)

            val setStartButton: SetStartButtonKeys = SetStartButtonKeys(this)
        }

        class BottomSheetKeys(
            parent: ColorScope,
        ) : ColorScope(parent) {

            override fun scopeName(): String = "bottomSheet"
        }

        /**
         * Children are built in this order when MapKeys is constructed; each receives this
         * MapKeys, which the three panel classes require as their parent type.
         */
        val navigationPanel: NavigationPanelKeys = NavigationPanelKeys(this)

        val searchButton: SearchButtonKeys = SearchButtonKeys(this)

        val searchPanel: SearchPanelKeys = SearchPanelKeys(this)

        val detailPanel: DetailPanelKeys = DetailPanelKeys(this)

        val bottomSheet: BottomSheetKeys = BottomSheetKeys(this)
    }

    /**
     * Because map is a companion property, its whole scope tree is created once, when the
     * companion is first initialized, and is reused after that.
     */
    companion object {

        /**
         * Shared map scope. It hangs off a ZendaBexKeys with a null parent, so the parent chain
         * ends there.
         */
        val map: MapKeys = MapKeys(ZendaBexKeys(null))
    }
}
