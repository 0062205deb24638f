package com.allevan.lorroren.color

/**
 * Colour scopes of the widgets that name theirs by type.
 */
object ColorScopes {
    /**
     * The account summary widget's colours; its paths end in "accountSummary", name.
     */
    class AccountSummary : ColorScope(null) {
        override fun scopeName(): String = "accountSummary"
        fun colors(name: String): List<String> = path(name)
    }
}
