package com.welvadex.lumymon.block.ore;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Plain ore block; its drops come from its loot table and world generation places it. */
public class RegiOre extends Block {
    public RegiOre(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
