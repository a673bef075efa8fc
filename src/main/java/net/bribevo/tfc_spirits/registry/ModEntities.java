/*
 * Declares every entity type of the tfc_spirits mod as a lazily built registry entry. Each
 * constant pairs a registry name under the "tfc_spirits" namespace with an EntityType builder that
 * fixes the constructor, spawn category, hitbox size and network sync settings. The builders run
 * only after the ENTITIES register is attached to the mod event bus and the entity-type
 * registration event fires, and calling get() on any holder before then throws. Living mobs use
 * MONSTER and either leave sync at the builder defaults or set only a tracking range. Projectiles,
 * the mine and the tangle roots use MISC with an explicit range and interval, and the tangle roots
 * also skip saving.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.entity.CelestialSnakeEntity;
import net.bribevo.tfc_spirits.entity.ConstellationEntity;
import net.bribevo.tfc_spirits.entity.ConstellationStarProjectile;
import net.bribevo.tfc_spirits.entity.CreepingShadeEntity;
import net.bribevo.tfc_spirits.entity.DryadEntity;
import net.bribevo.tfc_spirits.entity.FairyEntity;
import net.bribevo.tfc_spirits.entity.FairyStarProjectile;
import net.bribevo.tfc_spirits.entity.HunchbackTrollEntity;
import net.bribevo.tfc_spirits.entity.HungryShadeEntity;
import net.bribevo.tfc_spirits.entity.HungryShadeProjectile;
import net.bribevo.tfc_spirits.entity.MageSpellProjectileEntity;
import net.bribevo.tfc_spirits.entity.MageTrollEntity;
import net.bribevo.tfc_spirits.entity.MagicMineEntity;
import net.bribevo.tfc_spirits.entity.PlagueShadeEntity;
import net.bribevo.tfc_spirits.entity.ShortShadeEntity;
import net.bribevo.tfc_spirits.entity.TallShadeEntity;
import net.bribevo.tfc_spirits.entity.TangleRootsEntity;
import net.bribevo.tfc_spirits.entity.TrollBoulderEntity;
import net.bribevo.tfc_spirits.entity.WispEntity;

public class ModEntities {

    /**
     * Every holder below shares this register, so each id becomes tfc_spirits:<name>. The register
     * has to be attached to the mod event bus during mod construction, or none of the suppliers
     * run and every get() fails.
     */
    public  static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "tfc_spirits");

    // ── Tall Shade ──
    // Dimensions: width x height
    public static final DeferredHolder<EntityType<?>, EntityType<TallShadeEntity>> TALL_SHADE =
        ENTITIES.register("tall_shade",
            () -> EntityType.Builder.of(TallShadeEntity::new, MobCategory.MONSTER)
                .sized(0.7f, 0.85f)
                .build("tall_shade"));

    /**
     * Uses the same 0.8 by 0.85 box as the creeping shade. MONSTER makes the mob count against the
     * hostile spawn cap. No tracking range or update interval is given, so the builder defaults
     * apply.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HungryShadeEntity>> HUNGRY_SHADE =
        ENTITIES.register("hungry_shade",
            () -> EntityType.Builder.of(HungryShadeEntity::new, MobCategory.MONSTER)
                .sized(0.8f, 0.85f)
                .build("hungry_shade"));

    /**
     * Shares the hungry shade's 0.8 by 0.85 box, so here the two types differ only in constructor
     * and registry name.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CreepingShadeEntity>> CREEPING_SHADE =
        ENTITIES.register("creeping_shade",
            () -> EntityType.Builder.of(CreepingShadeEntity::new, MobCategory.MONSTER)
                .sized(0.8f, 0.85f)
                .build("creeping_shade"));

    /**
     * This is the narrowest and lowest shade box, while the plague shade below is the largest at
     * 0.9 by 1.2.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ShortShadeEntity>> SHORT_SHADE =
        ENTITIES.register("short_shade",
            () -> EntityType.Builder.of(ShortShadeEntity::new, MobCategory.MONSTER)
                .sized(0.5f, 0.7f)       // slim and short
                .build("short_shade"));

    // -- Plague Shade --
    public static final DeferredHolder<EntityType<?>, EntityType<PlagueShadeEntity>> PLAGUE_SHADE =
        ENTITIES.register("plague_shade",
            () -> EntityType.Builder.of(PlagueShadeEntity::new, MobCategory.MONSTER)
                .sized(0.9f, 1.2f)       // 0.9 wide x 1.2 blocks tall
                .build("plague_shade"));

    /**
     * MISC keeps the projectile out of mob spawn caps. The explicit type argument on of() pins the
     * builder's generic type, so build() yields EntityType<HungryShadeProjectile> to match the
     * holder. Tracking range is counted in chunks, so 4 means clients within 64 blocks see it.
     * updateInterval(10) resends its position every 10 ticks, which is twice a second at 20 ticks
     * per second.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HungryShadeProjectile>> HUNGRY_PROJECTILE =
        ENTITIES.register("hungry_projectile",
            () -> EntityType.Builder.<HungryShadeProjectile>of(HungryShadeProjectile::new, MobCategory.MISC)
                .sized(0.25f, 0.25f)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build("hungry_projectile"));

    // ── Hunchback Troll ──
    // 1.2 wide x 1.7 tall
    public static final DeferredHolder<EntityType<?>, EntityType<HunchbackTrollEntity>> HUNCHBACK_TROLL =
        ENTITIES.register("hunchback_troll",
            () -> EntityType.Builder.of(HunchbackTrollEntity::new, MobCategory.MONSTER)
                .sized(1.2f, 1.7f)
                .build("hunchback_troll"));

    /**
     * Uses the same sync as the hungry projectile: tracked within 4 chunks (64 blocks) and synced
     * every 10 ticks. At 0.8 on each side it is the largest projectile box here, against the
     * others' 0.25 to 0.4.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TrollBoulderEntity>> TROLL_BOULDER =
        ENTITIES.register("troll_boulder",
            () -> EntityType.Builder.<TrollBoulderEntity>of(TrollBoulderEntity::new, MobCategory.MISC)
                .sized(0.8f, 0.8f)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build("troll_boulder"));

    // Troll Mage
    public static final DeferredHolder<EntityType<?>, EntityType<MageTrollEntity>> MAGE_TROLL =
        ENTITIES.register("mage_troll",
            () -> EntityType.Builder.of(MageTrollEntity::new, MobCategory.MONSTER)
                .sized(0.8f, 1.6f)
                .build("mage_troll"));

    /**
     * 0.3125 is 5/16 of a block on each side. Sync is the same as the other troll and shade
     * projectiles: a 4 chunk range and a 10 tick interval.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MageSpellProjectileEntity>> MAGE_SPELL_PROJECTILE =
        ENTITIES.register("mage_spell_projectile",
            () -> EntityType.Builder.<MageSpellProjectileEntity>of(MageSpellProjectileEntity::new, MobCategory.MISC)
                .sized(0.3125f, 0.3125f)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build("mage_spell_projectile"));

    /**
     * The 0.1 box is the smallest registered here. A range of 6 chunks lets clients 96 blocks away
     * see it. updateInterval(20) sends its position once a second, the slowest finite rate in this
     * class.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MagicMineEntity>> MAGIC_MINE =
        ENTITIES.register("magic_mine",
            () -> EntityType.Builder.<MagicMineEntity>of(MagicMineEntity::new, MobCategory.MISC)
                .sized(0.1f, 0.1f)
                .clientTrackingRange(6)
                .updateInterval(20)
                .build("magic_mine"));

    // ── Wisp ──
    public static final DeferredHolder<EntityType<?>, EntityType<WispEntity>> WISP =
        ENTITIES.register("wisp",
            () -> EntityType.Builder.of(WispEntity::new, MobCategory.MONSTER)
                .sized(0.6f, 0.6f)   // small hitbox
                .clientTrackingRange(8)
                .build("wisp"));

    // ── Celestial Snake ──
    public static final DeferredHolder<EntityType<?>, EntityType<CelestialSnakeEntity>> CELESTIAL_SNAKE =
        ENTITIES.register("celestial_snake",
            () -> EntityType.Builder.of(CelestialSnakeEntity::new, MobCategory.MONSTER)
                .sized(1.0f, 1.0f)
                .clientTrackingRange(16)
                .build("celestial_snake"));

    // ── Constellation ──
    public static final DeferredHolder<EntityType<?>, EntityType<ConstellationEntity>> CONSTELLATION =
        ENTITIES.register("constellation",
            () -> EntityType.Builder.of(ConstellationEntity::new, MobCategory.MONSTER)
                .sized(2.4f, 2.4f)   // large hitbox
                .clientTrackingRange(12)
                .build("constellation"));

    /**
     * 0.4 box, tracked from 8 chunks (128 blocks), twice the troll and shade projectiles' range,
     * and still synced every 10 ticks. The constellation mob above is tracked from 12 chunks (192
     * blocks).
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ConstellationStarProjectile>> CONSTELLATION_STAR =
        ENTITIES.register("constellation_star",
            () -> EntityType.Builder.<ConstellationStarProjectile>of(ConstellationStarProjectile::new, MobCategory.MISC)
                .sized(0.4f, 0.4f)
                .clientTrackingRange(8)
                .updateInterval(10)
                .build("constellation_star"));

    // ── Fairy ──
    public static final DeferredHolder<EntityType<?>, EntityType<FairyEntity>> FAIRY =
        ENTITIES.register("fairy",
            () -> EntityType.Builder.of(FairyEntity::new, MobCategory.MONSTER)
                .sized(0.5f, 0.7f)
                .clientTrackingRange(8)
                .build("fairy"));

    /**
     * Has the same 0.25 box as the hungry projectile but is tracked from 6 chunks (96 blocks). The
     * 10 tick interval matches every other projectile here.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FairyStarProjectile>> FAIRY_STAR =
        ENTITIES.register("fairy_star",
            () -> EntityType.Builder.<FairyStarProjectile>of(FairyStarProjectile::new, MobCategory.MISC)
                .sized(0.25f, 0.25f)
                .clientTrackingRange(6)
                .updateInterval(10)
                .build("fairy_star"));

    // ── Tangle Roots ──
    // Not saved, fire immune, never sends position updates
    public static final DeferredHolder<EntityType<?>, EntityType<TangleRootsEntity>> TANGLE_ROOTS =
        ENTITIES.register("tangle_roots",
            () -> EntityType.Builder.of(TangleRootsEntity::new, MobCategory.MISC)
                .sized(1.35f, 2.0f)
                .noSave()
                .fireImmune()
                .clientTrackingRange(10)
                .updateInterval(Integer.MAX_VALUE)
                .build("tangle_roots"));

    // ── Dryad ──
    public static final DeferredHolder<EntityType<?>, EntityType<DryadEntity>> DRYAD =
        ENTITIES.register("dryad",
            () -> EntityType.Builder.of(DryadEntity::new, MobCategory.MONSTER)
                .sized(0.7f, 2.5f)
                .clientTrackingRange(10)
                .build("dryad"));

}
