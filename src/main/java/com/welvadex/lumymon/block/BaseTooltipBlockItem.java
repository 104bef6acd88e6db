/*
 * Gives a block item one extra grey tooltip line whose lang key is fixed when the item is built;
 * that line goes in before any tooltip lines the parent class adds.
 */
package com.welvadex.lumymon.block;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** A block item whose tooltip adds one grey line, the lang entry tooltip.lumymon.<tooltipKey>. */
public class BaseTooltipBlockItem extends BlockItem {
    private final String tooltipKey;

    public BaseTooltipBlockItem(Block block, Item.Properties settings, String tooltipKey) {
        super(block, settings);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // The line is stored as a translatable key, not as text, so the client translates it; the
        // key "heatstone" would give tooltip.lumymon.heatstone.
        tooltip.add(Component.translatable("tooltip.lumymon." + tooltipKey).withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
