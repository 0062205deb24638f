/*
 * Holds a solution read by Gson from the annotated fields, plus basePath, which code sets through
 * setBasePath because it is not read from JSON. The module checks test whether the modules list
 * contains a fixed key, and a missing list answers false. getConfig supplies a default
 * MPSolutionConfig the first time it is called on a solution without one and keeps it.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The solution: its id and name, languages, location types, modules and configuration. Read from the
 * solutions endpoint (SolutionAsyncLoader); basePath is the solution id the data was fetched for.
 */
public class MPSolution {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("defaultLanguage")
    String defaultLanguage;
    @SerializedName("availableLanguages")
    List<String> availableLanguages;
    @SerializedName("types")
    List<MPPOIType> types;
    @SerializedName("modules")
    List<String> modules;
    @SerializedName("config")
    MPSolutionConfig config;

    /**
     * Transient, so Gson neither reads nor writes it; it stays null until setBasePath is called.
     */
    transient String basePath;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public List<String> getAvailableLanguages() {
        return availableLanguages;
    }

    /**
     * False for a null language or a missing list; the match is exact and case-sensitive, via
     * List.contains.
     */
    public boolean hasLanguage(String language) {
        return language != null && availableLanguages != null && availableLanguages.contains(language);
    }

    public List<MPPOIType> getTypes() {
        return types;
    }

    public List<String> getModules() {
        return modules;
    }

    /**
     * Never null: a solution without configuration gets the defaults.
     */
    public MPSolutionConfig getConfig() {
        // The default is stored, so later calls return the same object and changes made to it
        // persist.
        if (config == null) {
            config = new MPSolutionConfig();
        }
        return config;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * An exact, case-sensitive membership test: modules ["3dwalls"] make is3DWallsEnabled true and
     * is2DWallsEnabled false.
     */
    private boolean hasModule(String module) {
        return modules != null && modules.contains(module);
    }

    /**
     * Declared as a boxed Boolean but never null, since the primitive from hasModule is autoboxed.
     */
    public Boolean is2DWallsEnabled() {
        return hasModule("2dwalls");
    }

    public Boolean is3DWallsEnabled() {
        return hasModule("3dwalls");
    }

    public Boolean is3DExtrusionsEnabled() {
        return hasModule("3dextrusions");
    }

    public boolean isZoom22Enabled() {
        return hasModule("z22");
    }

    /**
     * Builds a new MPSolutionInfo on each call from the current id and name.
     */
    public MPSolutionInfo getSolutionInfo() {
        return new MPSolutionInfo(id, name);
    }
}
