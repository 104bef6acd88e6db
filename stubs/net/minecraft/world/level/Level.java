// Stand-in for Minecraft's Level: block states, block entities and entities kept in memory.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    /** A sound played: what a client would hear. */
    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    public final RandomSource random = RandomSource.create();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    private int updateDepth;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override public boolean isClientSide() { return isClientSide; }

    /**
     * Always null in this stub, whereas Minecraft's server-side level returns its server.
     */
    public MinecraftServer getServer() { return null; }

    @Override public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Sets the state, tells the old one it is removed (which drops its block entity when the block changes),
     * creates the new block's entity, and unless flag 16 is given asks the neighbours to update their shape.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity oldEntity = blockEntities.remove(pos);
            if (oldEntity != null) oldEntity.setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && updateDepth < 512) {
            updateDepth++;
            try {
                for (Direction direction : Direction.values()) {
                    BlockPos neighbourPos = pos.relative(direction);
                    BlockState neighbour = getBlockState(neighbourPos);
                    BlockState updated = neighbour.updateShape(direction.getOpposite(), getBlockState(pos), this, neighbourPos, pos);
                    if (updated != neighbour) {
                        if (updated.isAir()) destroyBlock(neighbourPos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0);
                        else setBlock(neighbourPos, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS);
                    }
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * The isMoving flag is ignored and the spot always becomes air, whereas Minecraft leaves the
     * block's fluid state, such as water, behind.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    /**
     * Unlike Minecraft, no break particles, break sound or game event are sent, and the spot
     * becomes air even where Minecraft would leave the fluid.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Full sky light where nothing stands above within the build height, none under a roof. */
    @Override public int getRawBrightness(BlockPos pos, int amount) {
        // Any stored block above counts as a roof, even glass or leaves, and light from torches
        // and other blocks is not counted, unlike Minecraft's light engine.
        for (int y = pos.getY() + 1; y < 320; y++) {
            if (blocks.containsKey(new BlockPos(pos.getX(), y, pos.getZ()))) return 0;
        }
        return Math.max(0, 15 - amount);
    }

    public boolean addFreshEntity(Entity entity) {
        entity.unsetRemoved();
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) found.add(typed);
            }
        }
        return found;
    }

    /**
     * The excepted player is ignored and the sound is only recorded in playedSounds; Minecraft
     * sends it to nearby players other than that one.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public MapItemSavedData getMapData(MapId mapId) { return maps.get(mapId); }

    public void setMapData(MapId mapId, MapItemSavedData data) { maps.put(mapId, data); }

    /** The next unused map number, counted as the game's map index does. */
    public MapId getFreeMapId() { return new MapId(maps.size()); }
}
