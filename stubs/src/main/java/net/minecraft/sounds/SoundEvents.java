package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's SoundEvents (host code, not rebuilt here): only what the mod calls. Each sound is named after its constant. */
public class SoundEvents {
    public static final SoundEvent ALLAY_AMBIENT_WITHOUT_ITEM = e("allay_ambient_without_item");
    public static final SoundEvent ALLAY_AMBIENT_WITH_ITEM = e("allay_ambient_with_item");
    public static final SoundEvent ALLAY_DEATH = e("allay_death");
    public static final SoundEvent ALLAY_HURT = e("allay_hurt");
    public static final SoundEvent ALLAY_ITEM_GIVEN = e("allay_item_given");
    public static final SoundEvent ALLAY_ITEM_TAKEN = e("allay_item_taken");
    public static final SoundEvent ALLAY_THROW = e("allay_throw");
    public static final SoundEvent AMETHYST_BLOCK_BREAK = e("amethyst_block_break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = e("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = e("amethyst_block_hit");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = e("amethyst_block_resonate");
    public static final SoundEvent BEACON_ACTIVATE = e("beacon_activate");
    public static final SoundEvent BONE_BLOCK_BREAK = e("bone_block_break");
    public static final SoundEvent BONE_BLOCK_PLACE = e("bone_block_place");
    public static final SoundEvent BONE_MEAL_USE = e("bone_meal_use");
    public static final SoundEvent BOTTLE_FILL_DRAGONBREATH = e("bottle_fill_dragonbreath");
    public static final SoundEvent BUCKET_EMPTY = e("bucket_empty");
    public static final SoundEvent BUCKET_FILL = e("bucket_fill");
    public static final SoundEvent CAMPFIRE_CRACKLE = e("campfire_crackle");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = e("enchantment_table_use");
    public static final SoundEvent ENDERMAN_TELEPORT = e("enderman_teleport");
    public static final SoundEvent END_PORTAL_SPAWN = e("end_portal_spawn");
    public static final SoundEvent EVOKER_CAST_SPELL = e("evoker_cast_spell");
    public static final SoundEvent EVOKER_PREPARE_ATTACK = e("evoker_prepare_attack");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = e("evoker_prepare_summon");
    public static final SoundEvent EVOKER_PREPARE_WOLOLO = e("evoker_prepare_wololo");
    public static final SoundEvent FIRECHARGE_USE = e("firecharge_use");
    public static final SoundEvent FIRE_EXTINGUISH = e("fire_extinguish");
    public static final SoundEvent GLASS_BREAK = e("glass_break");
    public static final SoundEvent GLASS_PLACE = e("glass_place");
    public static final SoundEvent GRASS_BREAK = e("grass_break");
    public static final SoundEvent GRASS_PLACE = e("grass_place");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = e("illusioner_mirror_move");
    public static final SoundEvent IRON_GOLEM_STEP = e("iron_golem_step");
    public static final SoundEvent ITEM_BREAK = e("item_break");
    public static final SoundEvent ITEM_PICKUP = e("item_pickup");
    public static final SoundEvent LANTERN_BREAK = e("lantern_break");
    public static final SoundEvent LANTERN_PLACE = e("lantern_place");
    public static final SoundEvent METAL_BREAK = e("metal_break");
    public static final SoundEvent METAL_PLACE = e("metal_place");
    public static final SoundEvent MOSS_PLACE = e("moss_place");
    public static final SoundEvent PHANTOM_AMBIENT = e("phantom_ambient");
    public static final SoundEvent PHANTOM_BITE = e("phantom_bite");
    public static final SoundEvent PHANTOM_DEATH = e("phantom_death");
    public static final SoundEvent PHANTOM_HURT = e("phantom_hurt");
    public static final SoundEvent PLAYER_ATTACK_CRIT = e("player_attack_crit");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = e("player_attack_knockback");
    public static final SoundEvent PLAYER_ATTACK_STRONG = e("player_attack_strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = e("player_attack_sweep");
    public static final SoundEvent POINTED_DRIPSTONE_PLACE = e("pointed_dripstone_place");
    public static final SoundEvent RAVAGER_AMBIENT = e("ravager_ambient");
    public static final SoundEvent RAVAGER_DEATH = e("ravager_death");
    public static final SoundEvent RAVAGER_HURT = e("ravager_hurt");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = e("respawn_anchor_charge");
    public static final SoundEvent RESPAWN_ANCHOR_SET_SPAWN = e("respawn_anchor_set_spawn");
    public static final SoundEvent ROOTED_DIRT_BREAK = e("rooted_dirt_break");
    public static final SoundEvent ROOTED_DIRT_STEP = e("rooted_dirt_step");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = e("sculk_shrieker_shriek");
    public static final SoundEvent SNOW_GOLEM_SHOOT = e("snow_golem_shoot");
    public static final SoundEvent STONE_BREAK = e("stone_break");
    public static final SoundEvent STONE_PLACE = e("stone_place");
    public static final SoundEvent VEX_AMBIENT = e("vex_ambient");
    public static final SoundEvent WARDEN_ATTACK_IMPACT = e("warden_attack_impact");
    public static final SoundEvent WARDEN_DIG = e("warden_dig");
    public static final SoundEvent WARDEN_EMERGE = e("warden_emerge");
    public static final SoundEvent WITCH_AMBIENT = e("witch_ambient");
    public static final SoundEvent WITCH_DEATH = e("witch_death");
    public static final SoundEvent WITCH_HURT = e("witch_hurt");
    public static final SoundEvent WITHER_SHOOT = e("wither_shoot");
    public static final SoundEvent WOOD_BREAK = e("wood_break");
    public static final SoundEvent WOOD_HIT = e("wood_hit");
    public static final SoundEvent WOOD_PLACE = e("wood_place");
    public static final SoundEvent WOOL_PLACE = e("wool_place");
    public static final SoundEvent ZOMBIE_BREAK_WOODEN_DOOR = e("zombie_break_wooden_door");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(e("generic_explode"));
    public static final Holder<SoundEvent> RESPAWN_ANCHOR_DEPLETE = Holder.direct(e("respawn_anchor_deplete"));
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(e("soul_escape"));

    private static SoundEvent e(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }

    public static final SoundEvent CREEPER_PRIMED = e("creeper_primed");
}
