// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers each of these few sounds under minecraft:<name> when the class loads; the ids do not
 * match the game's, which read like block.bell.use or entity.iron_golem.damage.
 */
public final class SoundEvents {
    public static final SoundEvent ALLAY_AMBIENT_WITH_ITEM = register("allay.ambient_with_item");
    public static final SoundEvent AMBIENT_UNDERWATER_LOOP = register("ambient.underwater_loop");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst.block_chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("amethyst.block_resonate");
    public static final SoundEvent ANVIL_LAND = register("anvil.land");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon.activate");
    public static final SoundEvent BELL_BLOCK = register("bell.block");
    public static final SoundEvent BELL_RESONATE = register("bell.resonate");
    public static final SoundEvent BLAZE_SHOOT = register("blaze.shoot");
    public static final SoundEvent CONDUIT_ACTIVATE = register("conduit.activate");
    public static final SoundEvent DECORATED_POT_SHATTER = register("decorated.pot_shatter");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = register("dragon.fireball_explode");
    public static final SoundEvent ELDER_GUARDIAN_FLOP = register("elder.guardian_flop");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("ender.dragon_flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("ender.dragon_growl");
    public static final SoundEvent ENDER_PEARL_THROW = register("ender.pearl_throw");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = register("evoker.prepare_summon");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("experience.orb_pickup");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = register("firework.rocket_blast");
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = register("firework.rocket_twinkle");
    public static final SoundEvent GENERIC_BURN = register("generic.burn");
    public static final SoundEvent GLASS_BREAK = register("glass.break");
    public static final SoundEvent GRINDSTONE_USE = register("grindstone.use");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = register("illusioner.cast_spell");
    public static final SoundEvent IRON_GOLEM_DAMAGE = register("iron.golem_damage");
    public static final SoundEvent IRON_GOLEM_DEATH = register("iron.golem_death");
    public static final SoundEvent IRON_GOLEM_REPAIR = register("iron.golem_repair");
    public static final SoundEvent LAVA_AMBIENT = register("lava.ambient");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("lightning.bolt_impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("lightning.bolt_thunder");
    public static final SoundEvent MUDDY_MANGROVE_ROOTS_BREAK = register("muddy.mangrove_roots_break");
    public static final SoundEvent PHANTOM_AMBIENT = register("phantom.ambient");
    public static final SoundEvent PHANTOM_FLAP = register("phantom.flap");
    public static final SoundEvent PLAYER_LEVELUP = register("player.levelup");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = register("respawn.anchor_charge");
    public static final SoundEvent STONE_PLACE = register("stone.place");
    public static final SoundEvent WATER_AMBIENT = register("water.ambient");
    public static final SoundEvent WITHER_SPAWN = register("wither.spawn");
    public static final SoundEvent UI_CARTOGRAPHY_TABLE_TAKE_RESULT = register("ui.cartography_table_take_result");
    public static final SoundEvent VILLAGER_NO = register("villager.no");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = registerForHolder("note.block_bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = registerForHolder("note.block_chime");
    public static final Holder.Reference<SoundEvent> RESPAWN_ANCHOR_DEPLETE = registerForHolder("respawn.anchor_deplete");

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        return (Holder.Reference<SoundEvent>) BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register(name));
    }

    private SoundEvents() {}
}
