// Stand-in for Create's BehaviourType (Create can't be had here): the key a block entity's behaviour is found by.
package com.simibubi.create.foundation.blockEntity.behaviour;

public final class BehaviourType<T extends BlockEntityBehaviour> {
    private final String name;

    public BehaviourType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
