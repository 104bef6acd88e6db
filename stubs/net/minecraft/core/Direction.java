// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(-1, 0, -1, 0, "down"),
    UP(-1, 0, 1, 0, "up"),
    NORTH(2, 0, 0, -1, "north"),
    SOUTH(0, 0, 0, 1, "south"),
    WEST(1, -1, 0, 0, "west"),
    EAST(3, 1, 0, 0, "east");

    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final String name;

    Direction(int data2d, int stepX, int stepY, int stepZ, String name) {
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.name = name;
    }

    public int get2DDataValue() { return data2d; }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public String getName() { return name; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /**
     * Negative values wrap with floorMod here (-1 gives EAST), whereas Minecraft takes the
     * absolute remainder (-1 gives WEST); both agree for zero and positive values.
     */
    public static Direction from2DDataValue(int value) {
        return switch (Math.floorMod(value, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    /** The horizontal direction a yaw in degrees faces (0 is south, 90 is west). */
    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5));
    }

    @Override public String toString() { return name; }
}
