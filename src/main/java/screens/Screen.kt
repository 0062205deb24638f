/*
 * Pairs a screen's name with a class name held as a plain string.
 */
package screens

data class Screen(
	val name: String,
	val klass: String,
) 
{
	
	
	   companion object {



	}
}
