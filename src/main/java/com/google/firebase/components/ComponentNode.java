/*
 * Is one node of a component dependency graph. Each node wraps one Component and keeps two
 * neighbour sets: the nodes it depends on and the nodes depending on it. Each direction of an edge
 * is added separately, so callers must update both nodes to keep the graph consistent. Only
 * dependents can be removed, which lets a caller detach nodes one at a time and test
 * hasNoDependents.
 */
package com.google.firebase.components;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;
import java.util.Set;

final class ComponentNode {
    /**
     * Since equals is not overridden, nodes are compared by identity, and adding the same node
     * twice stores it once.
     */
    private final Set<ComponentNode> dependencies = new HashSet<>();
    private final Set<ComponentNode> dependents = new HashSet<>();
    private final Component<?> component;

    ComponentNode(Component<?> component) {
        this.component = component;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    final void addDependency(ComponentNode componentNode) {
        this.dependencies.add(componentNode);
    }

    final void addDependent(ComponentNode componentNode) {
        this.dependents.add(componentNode);
    }

    final void removeDependent(ComponentNode componentNode) {
        this.dependents.remove(componentNode);
    }

    /**
     * Returns the live set rather than a copy, so changes made through it alter this node.
     */
    final Set<ComponentNode> getDependencies() {
        return this.dependencies;
    }

    final Component<?> getComponent() {
        return this.component;
    }

    final boolean hasNoDependents() {
        return this.dependents.isEmpty();
    }

    final boolean hasNoDependencies() {
        return this.dependencies.isEmpty();
    }
}
