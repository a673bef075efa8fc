package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's SoundEvents (host code, not rebuilt here): only what the mod calls. Each sound is named after its constant. */
public class SoundEvents {
    public static final SoundEvent ALLAY_AMBIENT_WITHOUT_ITEM = sound("allay_ambient_without_item");
    public static final SoundEvent ALLAY_AMBIENT_WITH_ITEM = sound("allay_ambient_with_item");
    public static final SoundEvent ALLAY_DEATH = sound("allay_death");
    public static final SoundEvent ALLAY_HURT = sound("allay_hurt");
    public static final SoundEvent ALLAY_ITEM_GIVEN = sound("allay_item_given");
    public static final SoundEvent ALLAY_ITEM_TAKEN = sound("allay_item_taken");
    public static final SoundEvent ALLAY_THROW = sound("allay_throw");
    public static final SoundEvent AMETHYST_BLOCK_BREAK = sound("amethyst_block_break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = sound("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = sound("amethyst_block_hit");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = sound("amethyst_block_resonate");
    public static final SoundEvent BEACON_ACTIVATE = sound("beacon_activate");
    public static final SoundEvent BONE_BLOCK_BREAK = sound("bone_block_break");
    public static final SoundEvent BONE_BLOCK_PLACE = sound("bone_block_place");
    public static final SoundEvent BONE_MEAL_USE = sound("bone_meal_use");
    public static final SoundEvent BOTTLE_FILL_DRAGONBREATH = sound("bottle_fill_dragonbreath");
    public static final SoundEvent BUCKET_EMPTY = sound("bucket_empty");
    public static final SoundEvent BUCKET_FILL = sound("bucket_fill");
    public static final SoundEvent CAMPFIRE_CRACKLE = sound("campfire_crackle");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = sound("enchantment_table_use");
    public static final SoundEvent ENDERMAN_TELEPORT = sound("enderman_teleport");
    public static final SoundEvent END_PORTAL_SPAWN = sound("end_portal_spawn");
    public static final SoundEvent EVOKER_CAST_SPELL = sound("evoker_cast_spell");
    public static final SoundEvent EVOKER_PREPARE_ATTACK = sound("evoker_prepare_attack");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = sound("evoker_prepare_summon");
    public static final SoundEvent EVOKER_PREPARE_WOLOLO = sound("evoker_prepare_wololo");
    public static final SoundEvent FIRECHARGE_USE = sound("firecharge_use");
    public static final SoundEvent FIRE_EXTINGUISH = sound("fire_extinguish");
    public static final SoundEvent GLASS_BREAK = sound("glass_break");
    public static final SoundEvent GLASS_PLACE = sound("glass_place");
    public static final SoundEvent GRASS_BREAK = sound("grass_break");
    public static final SoundEvent GRASS_PLACE = sound("grass_place");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = sound("illusioner_mirror_move");
    public static final SoundEvent IRON_GOLEM_STEP = sound("iron_golem_step");
    public static final SoundEvent ITEM_BREAK = sound("item_break");
    public static final SoundEvent ITEM_PICKUP = sound("item_pickup");
    public static final SoundEvent LANTERN_BREAK = sound("lantern_break");
    public static final SoundEvent LANTERN_PLACE = sound("lantern_place");
    public static final SoundEvent METAL_BREAK = sound("metal_break");
    public static final SoundEvent METAL_PLACE = sound("metal_place");
    public static final SoundEvent MOSS_PLACE = sound("moss_place");
    public static final SoundEvent PHANTOM_AMBIENT = sound("phantom_ambient");
    public static final SoundEvent PHANTOM_BITE = sound("phantom_bite");
    public static final SoundEvent PHANTOM_DEATH = sound("phantom_death");
    public static final SoundEvent PHANTOM_HURT = sound("phantom_hurt");
    public static final SoundEvent PLAYER_ATTACK_CRIT = sound("player_attack_crit");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = sound("player_attack_knockback");
    public static final SoundEvent PLAYER_ATTACK_STRONG = sound("player_attack_strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = sound("player_attack_sweep");
    public static final SoundEvent POINTED_DRIPSTONE_PLACE = sound("pointed_dripstone_place");
    public static final SoundEvent RAVAGER_AMBIENT = sound("ravager_ambient");
    public static final SoundEvent RAVAGER_DEATH = sound("ravager_death");
    public static final SoundEvent RAVAGER_HURT = sound("ravager_hurt");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = sound("respawn_anchor_charge");
    public static final SoundEvent RESPAWN_ANCHOR_SET_SPAWN = sound("respawn_anchor_set_spawn");
    public static final SoundEvent ROOTED_DIRT_BREAK = sound("rooted_dirt_break");
    public static final SoundEvent ROOTED_DIRT_STEP = sound("rooted_dirt_step");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = sound("sculk_shrieker_shriek");
    public static final SoundEvent SNOW_GOLEM_SHOOT = sound("snow_golem_shoot");
    public static final SoundEvent STONE_BREAK = sound("stone_break");
    public static final SoundEvent STONE_PLACE = sound("stone_place");
    public static final SoundEvent VEX_AMBIENT = sound("vex_ambient");
    public static final SoundEvent WARDEN_ATTACK_IMPACT = sound("warden_attack_impact");
    public static final SoundEvent WARDEN_DIG = sound("warden_dig");
    public static final SoundEvent WARDEN_EMERGE = sound("warden_emerge");
    public static final SoundEvent WITCH_AMBIENT = sound("witch_ambient");
    public static final SoundEvent WITCH_DEATH = sound("witch_death");
    public static final SoundEvent WITCH_HURT = sound("witch_hurt");
    public static final SoundEvent WITHER_SHOOT = sound("wither_shoot");
    public static final SoundEvent WOOD_BREAK = sound("wood_break");
    public static final SoundEvent WOOD_HIT = sound("wood_hit");
    public static final SoundEvent WOOD_PLACE = sound("wood_place");
    public static final SoundEvent WOOL_PLACE = sound("wool_place");
    public static final SoundEvent ZOMBIE_BREAK_WOODEN_DOOR = sound("zombie_break_wooden_door");
    /**
     * Holder.direct wraps the bare event with no registry key. In Minecraft, these three constants
     * are registry reference holders that carry their sound's key.
     */
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(sound("generic_explode"));
    public static final Holder<SoundEvent> RESPAWN_ANCHOR_DEPLETE = Holder.direct(sound("respawn_anchor_deplete"));
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(sound("soul_escape"));

    /**
     * Each id here is the constant's name in the minecraft namespace, such as
     * minecraft:item_break. In Minecraft, sound ids are dotted paths such as entity.item.break
     * instead. None of these events is added to a sound registry here.
     */
    private static SoundEvent sound(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }

    public static final SoundEvent CREEPER_PRIMED = sound("creeper_primed");
}
