package com.welvadex.lumymon.util;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.BaseTooltipBlockItem;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side item tooltips: each lumymon item gets the grey line tooltip.lumymon.<item path>,
 * when the lang file has one.
 */
public class ModTooltips {

    public static void registerTooltips() {
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipType, lines) -> {
            // Block items built with a tooltip key already add their own line.
            if (stack.getItem() instanceof BaseTooltipBlockItem) return;

            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (!id.getNamespace().equals(LumyMon.MOD_ID)) return;

            String key = "tooltip.lumymon." + id.getPath();
            if (Language.getInstance().has(key)) {
                lines.add(Component.translatable(key).withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
