/*
 * A cartography table block type of its own; its block entity, model rendering and map trader menu
 * all come from MapTraderTable.
 */
package com.welvadex.lumymon.block.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetherCartographyTable extends MapTraderTable {
    /**
     * simpleCodec rebuilds the block from its Properties alone.
     */
    public static final MapCodec<NetherCartographyTable> CODEC = simpleCodec(NetherCartographyTable::new);

    public NetherCartographyTable(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}
