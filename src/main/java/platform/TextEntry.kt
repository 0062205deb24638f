package platform

/** A text value; MapSettingsHandler wraps a string in it (nothing reads more than the text). */
class TextEntry(val text: String)
