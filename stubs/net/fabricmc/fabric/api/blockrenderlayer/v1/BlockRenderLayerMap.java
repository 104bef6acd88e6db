// Stand-in for Fabric API's BlockRenderLayerMap: sets the render layer a block is drawn in.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;

public interface BlockRenderLayerMap {
    BlockRenderLayerMap INSTANCE = (block, renderType) -> ItemBlockRenderTypes.TYPE_BY_BLOCK.put(block, renderType);

    void putBlock(Block block, RenderType renderType);
}
