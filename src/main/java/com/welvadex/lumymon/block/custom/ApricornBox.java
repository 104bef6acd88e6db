package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.ApricornBoxEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A 14-slot storage block. Using it opens the menu of its ApricornBoxEntity; breaking it spills the
 * contents on the ground.
 */
public class ApricornBox extends BaseEntityBlock {
    public static final MapCodec<ApricornBox> CODEC = simpleCodec(ApricornBox::new);

    public ApricornBox(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ApricornBoxEntity(pos, state);
    }

    // BaseEntityBlock renders nothing by default; the box is drawn from its block model.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu; the client gets its copy and the screen from the server.
        if (!world.isClientSide() && world.getBlockEntity(pos) instanceof ApricornBoxEntity box) {
            player.openMenu(box);
        }
        return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change of the same block keeps the contents; only a real removal drops them.
        if (!state.is(newState.getBlock()) && world.getBlockEntity(pos) instanceof ApricornBoxEntity box) {
            Containers.dropContents(world, pos, box.getInventory());
        }
        super.onRemove(state, world, pos, newState, movedByPiston);
    }
}
