/*
 * Fills a template's {name} placeholders from a map in one left-to-right pass, copying the text
 * between matches unchanged.
 */
package com.quadarix.core;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A URL template with {name} placeholders, filled from a map. A placeholder without a value
 * becomes empty.
 */
public class MPUriTemplate {

    /**
     * Group 1 captures the name; braces cannot appear inside it, so "{}" stays literal and in
     * "{a{b}}" only "{b}" is replaced.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    private String template;

    public MPUriTemplate() {
    }

    public MPUriTemplate(String template) {
        this.template = template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }

    public String generate(Map<String, String> values) {
        // With no template set there is nothing to fill, so the result is null, not "".
        if (template == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = values != null ? values.get(m.group(1)) : null;
            // quoteReplacement keeps $ and \ in values literal; a missing key or null map gives
            // "", so "/{apiKey}/x{x}" with only apiKey=k becomes "/k/x".
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
