// Stand-in for Minecraft's EntityType: the mob types the mod spawns, registered under minecraft:.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

/**
 * Types pair an id with a constructor that spawn uses.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Mob> COW = register("cow", Mob::new);
    public static final EntityType<Mob> SHEEP = register("sheep", Mob::new);
    public static final EntityType<Mob> PIG = register("pig", Mob::new);
    public static final EntityType<Mob> VILLAGER = register("villager", Mob::new);
    public static final EntityType<Mob> CHICKEN = register("chicken", Mob::new);

    private final String id;
    private final BiFunction<EntityType<T>, ServerLevel, T> factory;

    private EntityType(String id, BiFunction<EntityType<T>, ServerLevel, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, ServerLevel, T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(id), new EntityType<>(id, factory));
    }

    /** Creates an entity of this type standing on the block and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        // The spawn reason is ignored and the result is never null, unlike the game.
        T entity = factory.apply(this, level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    public String toString() {
        return id;
    }
}
