// Stand-in for Fabric API's EntitySleepEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

public final class EntitySleepEvents {
    /**
     * Fabric also has STOP_SLEEPING and the allow events; this stub has only START_SLEEPING.
     */
    public static final Event<StartSleeping> START_SLEEPING = new Event<>(listeners -> (entity, pos) -> {
        for (StartSleeping listener : listeners) listener.onStartSleeping(entity, pos);
    });

    @FunctionalInterface
    public interface StartSleeping {
        void onStartSleeping(LivingEntity entity, BlockPos sleepingPos);
    }

    private EntitySleepEvents() {}
}
