// Stand-in for Minecraft's LookControl: keeps the entity a mob is told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private Entity target;

    public void setLookAt(Entity entity, float maxYRotSpeed, float maxXRotSpeed) {
        this.target = entity;
    }

    public Entity getTarget() {
        return target;
    }
}
