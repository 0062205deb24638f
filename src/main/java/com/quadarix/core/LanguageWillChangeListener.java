package com.quadarix.core;

/** Called before the SDK language changes. */
public interface LanguageWillChangeListener {
    void onLanguageWillChange(String currentLanguage, String newLanguage);
}
