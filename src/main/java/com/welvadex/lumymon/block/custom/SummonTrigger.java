package com.welvadex.lumymon.block.custom;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Marker block with no behaviour of its own; it only marks a spot in a build. */
public class SummonTrigger extends Block {
    public SummonTrigger(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
