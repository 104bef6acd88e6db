package com.welvadex.lumymon.screen.custom;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.custom.MapTraderTable;
import com.welvadex.lumymon.screen.ModScreenHandlers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.Vec3;

/**
 * The map trader of a cartography table. It has no slots: offer i is the explorer map of the i-th
 * lumymon map decoration type, and button i (clickMenuButton) buys it on the server.
 */
public class MapTraderScreenHandler extends AbstractContainerMenu {
    // Emeralds paid for one explorer map.
    public static final int MAP_PRICE = 8;
    // Chunks searched around the table, as vanilla explorer maps do.
    private static final int SEARCH_RADIUS = 100;
    // Scale 2: each map pixel is 4 blocks, so the map spans 512 blocks.
    private static final byte MAP_SCALE = 2;

    private final BlockPos pos;
    private final List<Holder<MapDecorationType>> offers = new ArrayList<>();

    public MapTraderScreenHandler(int syncId, Inventory playerInventory, BlockPos pos) {
        super(ModScreenHandlers.MAP_TRADER_SCREEN_HANDLER, syncId);
        this.pos = pos;
        // Registration order, so the server and the client agree on each offer's index.
        for (MapDecorationType type : BuiltInRegistries.MAP_DECORATION_TYPE) {
            if (BuiltInRegistries.MAP_DECORATION_TYPE.getKey(type).getNamespace().equals(LumyMon.MOD_ID)) {
                offers.add(BuiltInRegistries.MAP_DECORATION_TYPE.wrapAsHolder(type));
            }
        }
    }

    public List<Holder<MapDecorationType>> getOffers() {
        return offers;
    }

    /**
     * Sells offer id: the map is centred on the nearest structure in the tag lumymon:<decoration>
     * and marks it. The emeralds are taken only once the map exists.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= offers.size() || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        Inventory inventory = player.getInventory();
        if (inventory.countItem(Items.EMERALD) < MAP_PRICE) {
            player.displayClientMessage(Component.translatable("lumymon.map_trader.not_enough_emeralds", MAP_PRICE), false);
            return false;
        }

        Holder<MapDecorationType> offer = offers.get(id);
        ResourceLocation decorationId = BuiltInRegistries.MAP_DECORATION_TYPE.getKey(offer.value());
        TagKey<Structure> structures = TagKey.create(Registries.STRUCTURE, decorationId);
        ServerLevel level = serverPlayer.serverLevel();
        BlockPos target = level.findNearestMapStructure(structures, pos, SEARCH_RADIUS, false);
        if (target == null) {
            player.displayClientMessage(Component.translatable("lumymon.map_trader.no_structure"), false);
            return false;
        }

        ItemStack map = MapItem.create(level, target.getX(), target.getZ(), MAP_SCALE, true, true);
        MapItemSavedData.addTargetDecoration(map, target, "+", offer);
        ContainerHelper.clearOrCountMatchingItems(inventory, stack -> stack.is(Items.EMERALD), MAP_PRICE, false);
        if (!inventory.add(map)) {
            player.drop(map, false);
        }
        player.displayClientMessage(Component.translatable("lumymon.map_trader.bought",
                Component.translatable(offerKey(decorationId))), false);
        return true;
    }

    // Lang key naming an offer, e.g. lumymon.map_trader.offer.bug_gym.
    public static String offerKey(ResourceLocation decorationId) {
        return "lumymon.map_trader.offer." + decorationId.getPath();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    // Open while the table stands and the player is within 8 blocks of it.
    @Override
    public boolean stillValid(Player player) {
        return player.level().getBlockState(pos).getBlock() instanceof MapTraderTable
                && player.position().distanceToSqr(Vec3.atCenterOf(pos)) <= 64.0;
    }
}
