// Stand-in for Minecraft's ServerLevel: the server's level, which also records the particles it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ServerLevel extends Level {
    /** A particle burst sent to clients. */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public final List<SentParticles> sentParticles = new ArrayList<>();
    /** Structures in the level (the stand-in generates no terrain, so tests place them): id and position. */
    public final List<PlacedStructure> placedStructures = new ArrayList<>();

    public record PlacedStructure(ResourceKey<Structure> structure, BlockPos pos) {}
    private final MinecraftServer server;

    public BlockPos getSharedSpawnPos() { return new BlockPos(0, 64, 0); }

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, dx, dy, dz, speed));
        return count;
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    /** Not in the real API: puts a generated structure into the level. */
    public void placeStructure(ResourceKey<Structure> structure, BlockPos pos) {
        placedStructures.add(new PlacedStructure(structure, pos));
    }

    /** The nearest placed structure whose id the tag lists, within radius chunks on both axes; null when none. */
    public BlockPos findNearestMapStructure(TagKey<Structure> structureTag, BlockPos pos, int radius, boolean skipKnownStructures) {
        BlockPos nearest = null;
        for (PlacedStructure placed : placedStructures) {
            BlockPos at = placed.pos();
            boolean inRange = Math.abs((at.getX() >> 4) - (pos.getX() >> 4)) <= radius && Math.abs((at.getZ() >> 4) - (pos.getZ() >> 4)) <= radius;
            if (inRange && structureTag.contains(placed.structure().location()) && (nearest == null || at.distSqr(pos) < nearest.distSqr(pos))) {
                nearest = at;
            }
        }
        return nearest;
    }
}
