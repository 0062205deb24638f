package common

/**
 * The target a binding factory dispatches on: one of the function interfaces
 * (functions.BindingFactory, OneArgFunction, NoArgFunction), cast to the one its kind calls.
 */
interface BindingRegistration
