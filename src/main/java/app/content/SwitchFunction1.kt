/*
 * A single function object whose switch picks one of three conversions. Case 0 builds an e1_2 from
 * a list of two numbers. Case 1 reads every row of the ContentActivityEntity table into entities.
 * Any other value converts a list of three values into a j3.f_2.
 */
package app.content

import activities.ContentActivityDaoImpl
import activities.ContentActivityEntity
import androidx.datastore.preferences.protobuf.n1_2
import app.content.e1_2
import java.util.ArrayList

class SwitchFunction1(
    val switch: Int
) : (Any?) -> Any? {

    /**
     * The dao is not kept; this constructor only fixes switch to 1.
     */
    constructor(dao: ContentActivityDaoImpl) : this(1)

    override fun invoke(arg: Any?): Any? {
        return when (switch) {
            0 -> {
                val values = arg as List<*>
                // Both numbers are truncated to Int. A list with fewer than two elements throws.
                e1_2((values[0] as Number).toInt(), (values[1] as Number).toInt())
            }

            1 -> {
                val connection = arg as m6.a_2
                // The statement is closed in finally even if reading a row throws.
                val statement = connection.k1("SELECT * FROM ContentActivityEntity")
                try {
                    // Column positions are looked up by name once, before the row loop.
                    val idIndex = g9.n_2.f(statement, "id")
                    val nameIndex = g9.n_2.f(statement, "name")
                    val subtitleIndex = g9.n_2.f(statement, "subtitle")
                    val descriptionIndex = g9.n_2.f(statement, "description")
                    val photosIndex = g9.n_2.f(statement, "photos")
                    val tagsIndex = g9.n_2.f(statement, "tags")
                    val orderIndex = g9.n_2.f(statement, "activityOrder")
                    val result = ArrayList<ContentActivityEntity>()
                    while (statement.c1()) {
                        val id = statement.getLong(idIndex)
                        // Name, photos and tags are read without null checks. Subtitle,
                        // description and order become null when their column is null.
                        val name = statement.E0(nameIndex)
                        val subtitle = if (statement.isNull(subtitleIndex)) null else statement.E0(subtitleIndex)
                        val description =
                            if (statement.isNull(descriptionIndex)) null else statement.E0(descriptionIndex)
                        val photos = n1_2.d(statement.E0(photosIndex))
                        val tags = n1_2.d(statement.E0(tagsIndex))
                        val activityOrder =
                            if (statement.isNull(orderIndex)) null else statement.getLong(orderIndex).toInt()
                        // Note the argument order: activityOrder comes second, before name.
                        result.add(ContentActivityEntity(id, activityOrder, name, subtitle, description, photos, tags))
                    }
                    result
                } finally {
                    statement.close()
                }
            }

            else -> {
                val values = arg as List<*>
                val firstValue = values[0]
                // Each value goes through its own converter and cast. A null value makes the !!
                // throw NullPointerException.
                val firstPart =
                    (if (firstValue != null) y2.a1_2.B.b.invoke(firstValue) as j3.f_2.a_2 else null)!!
                val secondValue = values[1]
                val secondPart =
                    (if (secondValue != null) y2.a1_2.C.b.invoke(secondValue) as j3.f_2.c_2 else null)!!
                val thirdValue = values[2]
                val thirdPart =
                    (if (thirdValue != null) y2.a1_2.D.b.invoke(thirdValue) as j3.f_2.b_2 else null)!!
                // Only field a of each converted part is used.
                j3.f_2(firstPart.a, secondPart.a, thirdPart.a)
            }
        }
    }
}
