/*
 * Lifecycle states of an internal task, each printed as its lowercase label.
 */
package com.quadarix.core;

/**
 * Status of an internal task
 */
enum TaskStatus {
    PENDING("pending"),
    READY("ready"),
    EXECUTING("executing"),
    CANCELLED("cancelled"),
    FINISHED("finished"),
    FAILED("failed");
    private final String name;

    TaskStatus(String name) {
        this.name = name;
    }

    /**
     * Only FINISHED counts; CANCELLED and FAILED return false.
     */
    public boolean isFinished() {
        return this == FINISHED;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
