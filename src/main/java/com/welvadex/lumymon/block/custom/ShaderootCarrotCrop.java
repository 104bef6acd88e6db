package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.item.ModItems;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Grows through ages 0 to 7 on farmland; its carrot plants it and is what pick-block gives. */
public class ShaderootCarrotCrop extends CropBlock {
    public ShaderootCarrotCrop(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModItems.SHADEROOT_CARROT;
    }
}
