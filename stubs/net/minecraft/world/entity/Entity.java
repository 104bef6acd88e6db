// Stand-in for Minecraft's Entity: position, rotation, riding and removal of a thing in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean removed;
    protected UUID uuid = UUID.randomUUID();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    public Component getDisplayName() { return getName(); }

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) {
        stopRiding();
        setPos(x, y, z);
    }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /** Pitch and yaw, in that order, as command sources take them. */
    public Vec2 getRotationVector() { return new Vec2(xRot, yRot); }

    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    /** In water when the block at the entity's feet is water. */
    public boolean isInWaterOrBubble() {
        // Only the block at the feet position counts here, so waterlogged blocks and bubble
        // columns read as dry; Minecraft uses touching-water and bubble-column state it updates
        // each tick.
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean startRiding(Entity vehicle) {
        // Only riding itself or its current vehicle is refused here; Minecraft also refuses a
        // vehicle that already rides this entity, and asks both sides whether the ride is allowed.
        if (vehicle == this || vehicle.passengers.contains(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity getVehicle() { return vehicle; }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
        level.removeEntity(this);
    }

    /** Puts the entity back in play, as when a player respawns. */
    public void unsetRemoved() { removed = false; }
}
