// Stand-in for Minecraft's Mob: a living entity with AI, persistence and a look control.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.control.LookControl;

/**
 * Each mob gets a random UUID; its look control just stores targets.
 */
public class Mob extends LivingEntity {
    private final LookControl lookControl = new LookControl();
    private boolean noAi, persistenceRequired;

    public Mob(EntityType<? extends Mob> type, ServerLevel level) {
        super(type, level, UUID.randomUUID());
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public LookControl getLookControl() {
        return lookControl;
    }
}
