package com.welvadex.lumymon.util;

import java.util.Locale;
import java.util.OptionalInt;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;

/**
 * Hands out champion trophies: a paper whose custom model data, from CustomModelDataManager's
 * table, lets the resource pack draw that champion's trophy.
 */
public class ChampionRewardManager {
    public static void giveReward(ServerPlayer player, String champion) {
        OptionalInt modelData = CustomModelDataManager.getCustomModelData(champion);
        if (modelData.isEmpty()) {
            player.displayClientMessage(Component.translatable("lumymon.reward.unknown_champion", champion).withStyle(ChatFormatting.RED), false);
            return;
        }

        // "LANCE" and "lance" both name the trophy "Lance Trophy".
        String lowerCase = champion.toLowerCase(Locale.ROOT);
        String championName = Character.toUpperCase(lowerCase.charAt(0)) + lowerCase.substring(1);
        Component trophyName = Component.translatable("item.lumymon.champion_trophy", championName);

        ItemStack trophy = new ItemStack(Items.PAPER);
        trophy.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(modelData.getAsInt()));
        trophy.set(DataComponents.CUSTOM_NAME, trophyName);

        // add() returns false and leaves the stack whole when no slot can take it.
        if (player.getInventory().add(trophy)) {
            player.displayClientMessage(Component.translatable("lumymon.reward.received", trophyName), false);
        } else {
            player.drop(trophy, false);
            player.displayClientMessage(Component.translatable("lumymon.reward.dropped", trophyName), false);
        }
    }
}
