/*
 * Callback receiving each TaskStatus change that a task reports.
 */
package com.quadarix.core;

interface StatusListener {
    void onStatusChanged(TaskStatus status);
}
