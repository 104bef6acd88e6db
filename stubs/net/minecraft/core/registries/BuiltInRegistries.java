// Stand-in for Minecraft's BuiltInRegistries: the static registries the game fills at start.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.core.component.DataComponentType;

/**
 * Holds only some of the game's built-in registries, and nothing here fills or freezes them as the
 * game's bootstrap does.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(Registries.key("block_entity_type"));
    public static final Registry<MenuType<?>> MENU = new MappedRegistry<>(Registries.key("menu"));
    public static final Registry<MapDecorationType> MAP_DECORATION_TYPE = new MappedRegistry<>(Registries.key("map_decoration_type"));
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.key("sound_event"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.key("creative_mode_tab"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.key("entity_type"));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.key("particle_type"));
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.key("mob_effect"));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>(Registries.key("data_component_type"));

    private BuiltInRegistries() {}
}
