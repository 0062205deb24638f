package app.extensions

/** This text with its placeholders {0}, {1}... replaced by [args] in order. */
fun String.withArguments(vararg args: String): String =
    args.foldIndexed(this) { index, text, arg -> text.replace("{$index}", arg) }
