package com.quadarix.core;

/** Called after the SDK language changed. */
public interface LanguageDidChangeListener {
    void onLanguageDidChange(String newLanguage, String previousLanguage);
}
