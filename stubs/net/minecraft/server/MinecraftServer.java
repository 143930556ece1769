// Stand-in for Minecraft's dedicated server: three empty levels, a player list, the command
// dispatcher and a tick the host drives. Creating it fires CommandRegistrationCallback.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), registryAccess(), Commands.CommandSelection.DEDICATED);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public HolderLookup.Provider registryAccess() {
        return BuiltInRegistries.ACCESS;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues the task for the next tick. */
    public void execute(Runnable task) {
        // Always queued; the game runs a task at once when called on the server thread.
        tasks.add(task);
    }

    /** One server tick: queued tasks, day clock, status effects, then END_SERVER_TICK. */
    public void tick() {
        tickCount++;
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        // Advances every tick; the game stops the clock when the daylight-cycle rule is off.
        for (ServerLevel level : levels.values()) level.setDayTime(level.getDayTime() + 1);
        for (ServerPlayer player : playerList.getPlayers()) player.tickEffects();
        // No START_SERVER_TICK is fired; Fabric fires it before the tick's work.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
