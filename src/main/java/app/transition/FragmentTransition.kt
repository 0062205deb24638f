package app.transition

/**
 * How a layout shown over the root feature comes in; carried with the layout until it is shown.
 */
interface FragmentTransition
