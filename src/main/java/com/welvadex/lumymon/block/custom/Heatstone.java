package com.welvadex.lumymon.block.custom;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Nether ore that, mined with the right tool, drops experience sampled from xpRange. */
public class Heatstone extends DropExperienceBlock {
    public Heatstone(IntProvider xpRange, BlockBehaviour.Properties settings) {
        super(xpRange, settings);
    }
}
