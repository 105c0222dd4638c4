// Stand-in for Minecraft's directions.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 getUnitVec3() { return new Vec3(x, y, z); }

    public Direction getClockWise() {
        // UP and DOWN map to themselves here, where the game throws for vertical directions.
        for (Direction d : values()) if (d.x == -z && d.y == y && d.z == x) return d;
        throw new IllegalStateException();
    }
}
