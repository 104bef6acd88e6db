package com.welvadex.lumymon.block.custom;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Marker block: the altars search around themselves for it to find where to summon. */
public class SummonAnchor extends Block {
    public SummonAnchor(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
