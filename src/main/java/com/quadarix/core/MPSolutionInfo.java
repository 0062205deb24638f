package com.quadarix.core;

/**
 * The id and name of the solution (deprecated view of MPSolution).
 */
public class MPSolutionInfo {

    private final String id;
    private final String name;

    public MPSolutionInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
