/*
 * Stores up to five named homes per player and mirrors them to a pretty-printed JSON file in the
 * Fabric config directory. init reads that file once into the shared map. Every addHome and
 * deleteHome then rewrites the whole file from the map. Home names match case-insensitively
 * throughout.
 */
package me.ZALRIVIK.tvessentialsfb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class HomeManager {

    /**
     * Plain public fields so Gson can write and read it directly; the coordinates and rotation are
     * the player's position at the moment the home was set.
     */
    public static class Home {
        public String name;
        public double x, y, z;
        public float yaw, pitch;
        public int dimension; // 0 = Overworld, 1 = Nether, 2 = End

        public Home(String name, double x, double y, double z, float yaw, float pitch, int dimension) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.dimension = dimension;
        }
    }

    private static final Map<UUID, List<Home>> homes = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = FabricLoader.getInstance().getConfigDir().resolve("tvessentials_homes.json").toFile();

    public static void init() {
        load();
    }

    public static List<Home> getHomes(UUID player) {
        // Creates and keeps an empty list for an unknown player, so that player appears with an
        // empty list in the file after the next save.
        return homes.computeIfAbsent(player, k -> new ArrayList<>());
    }

    public static boolean addHome(UUID player, Home home) {
        List<Home> list = getHomes(player);
        // The cap is checked before a same-name home is removed, so at five homes even re-setting
        // an existing name returns false.
        if (list.size() >= 5) return false;

        list.removeIf(h -> h.name.equalsIgnoreCase(home.name));
        list.add(home);
        save();
        return true;
    }

    public static void deleteHome(UUID player, String name) {
        List<Home> list = getHomes(player);
        list.removeIf(h -> h.name.equalsIgnoreCase(name));
        save();
    }

    public static Home getHome(UUID player, String name) {
        for (Home h : getHomes(player)) {
            if (h.name.equalsIgnoreCase(name)) return h;
        }
        return null;
    }

    private static void load() {
        // A read or parse failure only prints a stack trace and leaves the map as it was; loaded
        // entries are merged over any existing ones.
        if (!FILE.exists()) return;
        try (FileReader reader = new FileReader(FILE)) {
            Type type = new TypeToken<Map<UUID, List<Home>>>(){}.getType();
            Map<UUID, List<Home>> loaded = GSON.fromJson(reader, type);
            if (loaded != null) {
                homes.putAll(loaded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(homes, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
