/*
 * Wraps a list of MPNodeData and can merge several groups into one.
 */
package com.quadarix.core;

import java.util.ArrayList;
import java.util.List;

public class NodeGroup {

    private final List<MPNodeData> items;

    public NodeGroup(List<MPNodeData> items) {
        this.items = items;
    }

    public List<MPNodeData> getItems() {
        return items;
    }

    /**
     * Concatenates the items in the order of the groups and skips null groups, so an empty or
     * all-null input gives an empty group.
     */
    public static NodeGroup mergeNodeGroups(List<NodeGroup> groups) {

        List<MPNodeData> merged = new ArrayList<>(0);
        for (NodeGroup g : groups) {
            if (g != null) {
                merged.addAll(g.getItems());
            }
        }

        return new NodeGroup(merged);

    }
}
