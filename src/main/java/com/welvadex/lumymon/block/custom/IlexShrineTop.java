/*
 * Upper half of the shrine: its outline and collision shape turn with FACING and it hands GS Ball
 * use down to the lower block. It becomes air when the block below is no longer a shrine with the
 * same facing, and it destroys the lower block when removed. The four facing shapes are built once
 * in a static block by rotating the north shape a quarter turn at a time, and are looked up by
 * each direction's 2D index.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class IlexShrineTop extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    private static final MapCodec<IlexShrineTop> CODEC = simpleCodec(IlexShrineTop::new);
    /**
     * Thin base slab (y 0–4.1) with a ridge 2 px wide running along z, from z 3 to 13, up to y
     * 7.5.
     */
    private static final VoxelShape UNROTATED_SHAPE_FOR_NORTH;
    private static final VoxelShape[] SHAPES_FOR_FACING = new VoxelShape[4];

    static {
        VoxelShape baseShape = Block.box(2.5, 0, 2.5, 13.5, 4.1, 13.5);
        VoxelShape roofTopShape = Block.box(7, 4.1, 3, 9, 7.5, 13);
        UNROTATED_SHAPE_FOR_NORTH = Shapes.or(baseShape, roofTopShape);

        // All four slots are filled, so getRotatedShape always finds a shape for any horizontal
        // facing.
        SHAPES_FOR_FACING[Direction.NORTH.get2DDataValue()] = UNROTATED_SHAPE_FOR_NORTH.optimize();

        VoxelShape rotatedOnce = rotateY_Manual(UNROTATED_SHAPE_FOR_NORTH);
        SHAPES_FOR_FACING[Direction.EAST.get2DDataValue()] = rotatedOnce;
        VoxelShape rotatedTwice = rotateY_Manual(rotatedOnce);
        SHAPES_FOR_FACING[Direction.SOUTH.get2DDataValue()] = rotatedTwice;
        VoxelShape rotatedThrice = rotateY_Manual(rotatedTwice);
        SHAPES_FOR_FACING[Direction.WEST.get2DDataValue()] = rotatedThrice;
    }

    // Turns every box of the shape a quarter turn around the block's vertical axis
    private static VoxelShape rotateY_Manual(VoxelShape shape) {
        // Coordinates come out as 0–1 fractions while Block.box takes pixels, hence the ×16 below.
        List<AABB> boxes = shape.toAabbs();
        VoxelShape newShape = Shapes.empty();
        for (AABB box : boxes) {
            // Maps (x, z) to (1 − z, x), turning north to east. For example, the ridge at x 7–9, z
            // 3–13 becomes x 3–13, z 7–9. The base is symmetric and stays as it is.
            double newMinX_norm = 1.0 - box.maxZ;
            double newMaxX_norm = 1.0 - box.minZ;
            double newMinZ_norm = box.minX;
            double newMaxZ_norm = box.maxX;

            VoxelShape rotatedCuboid = Block.box(
                    Math.min(newMinX_norm, newMaxX_norm) * 16.0,
                    box.minY * 16.0,
                    Math.min(newMinZ_norm, newMaxZ_norm) * 16.0,
                    Math.max(newMinX_norm, newMaxX_norm) * 16.0,
                    box.maxY * 16.0,
                    Math.max(newMinZ_norm, newMaxZ_norm) * 16.0
            );
            newShape = Shapes.or(newShape, rotatedCuboid);
        }
        return newShape.optimize();
    }

    public IlexShrineTop(BlockBehaviour.Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    private VoxelShape getRotatedShape(BlockState state) {
        Direction facing = state.getValue(FACING);
        int index = facing.get2DDataValue();
        return SHAPES_FOR_FACING[index];
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return getRotatedShape(state);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return getRotatedShape(state);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // A GS Ball used on the top half is forwarded to the shrine's bottom half
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack itemStack = player.getItemInHand(hand);
            if (itemStack.is(ModItems.GS_BALL)) {
                BlockPos bottomPos = pos.below();
                BlockState bottomState = world.getBlockState(bottomPos);
                if (bottomState.is(ModBlocks.ILEX_SHRINE)) {
                    // The hit point moves down one block to match bottomPos, so the lower block
                    // sees a position inside its own cell.
                    BlockHitResult bottomHit = new BlockHitResult(
                            hit.getLocation().subtract(0, 1, 0),
                            hit.getDirection(),
                            bottomPos,
                            false
                    );
                    ItemInteractionResult result = bottomState.useItemOn(itemStack, world, player, hand, bottomHit);
                    // Converts the item result into the plain InteractionResult this method must
                    // return.
                    return result.result();
                }
            }
        }
        return super.useWithoutItem(state, world, pos, player, hit);
    }

    /**
     * Requires both a shrine below and the same FACING value, so a shrine below that faces another
     * way also fails.
     */
    public boolean canPlaceAt(BlockState state, LevelReader world, BlockPos pos) {
        BlockPos bottomPos = pos.below();
        BlockState bottomState = world.getBlockState(bottomPos);
        return bottomState.is(ModBlocks.ILEX_SHRINE) && bottomState.getValue(FACING) == state.getValue(FACING);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
        // Only changes below are checked; returning air makes the level replace this block, which
        // then runs onRemove.
        if (direction == Direction.DOWN && !canPlaceAt(state, world, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // Same block-type check as the lower half, so a change that keeps this block leaves the
        // shrine below in place.
        if (!world.isClientSide() && !state.is(newState.getBlock())) {
            BlockPos bottomPos = pos.below();
            BlockState bottomState = world.getBlockState(bottomPos);
            if (bottomState.is(ModBlocks.ILEX_SHRINE)) {
                world.destroyBlock(bottomPos, false);
            }
        }
        super.onRemove(state, world, pos, newState, moved);
    }
}
