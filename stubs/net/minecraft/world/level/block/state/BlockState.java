// Stand-in for Minecraft's BlockState. The stand-in world is empty, so every block is air.
package net.minecraft.world.level.block.state;

public class BlockState {
    public static final BlockState AIR = new BlockState();

    public boolean isAir() {
        return this == AIR;
    }
}
