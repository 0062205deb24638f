/*
 * Copies the locales of a LocaleList, in their list order, into a new ArrayList.
 */
package app.extensions

import android.os.LocaleList
import java.util.Locale

fun LocaleList.toArrayList(): ArrayList<Locale> = (0 until size()).mapTo(ArrayList()) { get(it) }
