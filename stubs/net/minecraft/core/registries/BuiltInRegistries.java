// Stand-in for Minecraft's BuiltInRegistries: the item and entity type registries, filled by
// Items and EntityType as they load.
package net.minecraft.core.registries;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    /** What a level's registryAccess() looks registries up in. */
    public static final HolderLookup.Provider ACCESS = new HolderLookup.Provider() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(net.minecraft.resources.ResourceKey<? extends Registry<? extends T>> key) {
            if (key.equals(Registries.ITEM)) return (HolderLookup.RegistryLookup<T>) (Registry<?>) ITEM;
            if (key.equals(Registries.ENTITY_TYPE)) return (HolderLookup.RegistryLookup<T>) (Registry<?>) ENTITY_TYPE;
            throw new IllegalStateException("Missing registry: " + key.location());
        }
    };

    static {
        // Loading the classes that register into the two registries fills them.
        try {
            Class.forName("net.minecraft.world.item.Items");
            Class.forName("net.minecraft.world.entity.EntityType");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private BuiltInRegistries() {}
}
