// Stand-in for Minecraft's CropBlock: a plant on farmland that grows through ages 0 to 7 on random ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    protected IntegerProperty getAgeProperty() { return AGE; }

    public int getMaxAge() { return MAX_AGE; }

    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }

    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    /** The item that plants this crop, which pick-block gives. */
    protected ItemLike getBaseSeedId() { return Items.AIR; }

    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return new ItemStack(getBaseSeedId());
    }

    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(Blocks.FARMLAND);
    }

    /** On farmland, with light 8 or more (the stand-in's light is the open sky's). */
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getRawBrightness(pos, 0) >= 8 && mayPlaceOn(level.getBlockState(below), level, below);
    }

    @Override protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }

    /** In light 9 or more, grows one age with chance 1 in (25 / growth speed) + 1. */
    @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getRawBrightness(pos, 0) >= 9) {
            int age = getAge(state);
            if (age < getMaxAge() && random.nextInt((int) (25.0F / getGrowthSpeed(state, level, pos)) + 1) == 0) {
                level.setBlock(pos, getStateForAge(age + 1), UPDATE_CLIENTS);
            }
        }
    }

    /** 1, plus the farmland under the crop (1, or 3 when moist) and a quarter as much for each of the eight around it. */
    protected static float getGrowthSpeed(BlockState state, BlockGetter level, BlockPos pos) {
        float speed = 1.0F;
        BlockPos below = pos.below();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockState soil = level.getBlockState(below.offset(dx, 0, dz));
                float f = 0.0F;
                if (soil.is(Blocks.FARMLAND)) {
                    f = soil.getValue(FarmBlock.MOISTURE) > 0 ? 3.0F : 1.0F;
                }
                speed += dx == 0 && dz == 0 ? f : f / 4.0F;
            }
        }
        return speed;
    }
}
