/*
 * Returns the same shared EmptyViewModel.FACTORY instance on every call.
 */
package app.testing

object ViewModelFactorySupplier : () -> Any? {
  override fun invoke(): Any? = EmptyViewModel.FACTORY
}
