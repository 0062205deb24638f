package provider

/**
 * Additional data a provider associates with a widget when the widget is bound.
 */
interface ProviderData
