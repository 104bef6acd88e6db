// Stand-in for Minecraft's ItemBlockRenderTypes: the render layer of each block, solid unless set.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ItemBlockRenderTypes {
    /** Written by Fabric's BlockRenderLayerMap (through an accessor in the real game). */
    public static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();

    public static RenderType getChunkRenderType(BlockState state) {
        return TYPE_BY_BLOCK.getOrDefault(state.getBlock(), RenderType.solid());
    }
}
