/*
 * Declares the block entity types of the tfc_spirits namespace, each pairing a block entity
 * constructor with the blocks from ModBlocks that may host it. Every type is built inside a
 * supplier, so ModBlocks holders are only resolved when the block entity type registry fires,
 * after blocks exist. Block families stored in ModBlocks maps are flattened into one type each, so
 * every variant of a family shares a single type. registerCapabilities then exposes item handlers
 * for two of these types; it calls get() on their holders, so it must run after this register has
 * fired.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.block.entity.CrucifixBlockEntity;
import net.bribevo.tfc_spirits.block.entity.EnchantedRockBlockEntity;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.block.entity.GoldenBrazierBlockEntity;
import net.bribevo.tfc_spirits.block.entity.RespawnTotemBlockEntity;
import net.bribevo.tfc_spirits.block.entity.ShadeStatueBlockEntity;
import net.bribevo.tfc_spirits.block.entity.SoulLanternBlockEntity;
import net.bribevo.tfc_spirits.block.entity.SpiritAltarBlockEntity;
import net.bribevo.tfc_spirits.block.entity.SpiritTotemBlockEntity;

public class ModBlockEntities {
    /**
     * Holds every type below under the "tfc_spirits" namespace; nothing here exists in the game
     * until this register is attached to the mod event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "tfc_spirits");

    /**
     * build(null) passes no data-fixer type. ModBlocks.SPIRIT_TOTEM.get() is only evaluated inside
     * the supplier, when blocks are already registered.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpiritTotemBlockEntity>> SPIRIT_TOTEM_BE = BLOCK_ENTITIES.register(
            "spirit_totem_be",
            () -> BlockEntityType.Builder.of(
                    SpiritTotemBlockEntity::new,
                    ModBlocks.SPIRIT_TOTEM.get()
            ).build(null)
    );

    /**
     * Streams every holder in the wood-keyed map and resolves each to its block, so one type is
     * valid on all wood variants. EnumMap iterates in enum order, and an empty map would leave the
     * type valid on no block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RespawnTotemBlockEntity>> RESPAWN_TOTEM_BE = BLOCK_ENTITIES.register(
            "respawn_totem_be",
            () -> BlockEntityType.Builder.of(
                    RespawnTotemBlockEntity::new,
                    ModBlocks.RESPAWN_TOTEMS.values().stream()
                            .map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null)
    );

    /**
     * Bound to the single soul lantern block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SoulLanternBlockEntity>> SOUL_LANTERN = BLOCK_ENTITIES.register(
            "soul_lantern",
            () -> BlockEntityType.Builder.of(
                    SoulLanternBlockEntity::new, ModBlocks.SOUL_LANTERN.get()
            ).build(null)
    );

    /**
     * Same flattening as the respawn totem type, here over every rock variant of the altar, so any
     * altar block can host a SpiritAltarBlockEntity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpiritAltarBlockEntity>> SPIRIT_ALTAR = BLOCK_ENTITIES.register(
            "spirit_altar",
            () -> BlockEntityType.Builder.of(
                    SpiritAltarBlockEntity::new,
                    ModBlocks.SPIRIT_ALTARS.values().stream()
                            .map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null)
    );

    /**
     * Bound to the single golden brazier block, which registerCapabilities later gives an item
     * handler.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GoldenBrazierBlockEntity>> GOLDEN_BRAZIER = BLOCK_ENTITIES.register(
            "golden_brazier",
            () -> BlockEntityType.Builder.of(
                    GoldenBrazierBlockEntity::new, ModBlocks.GOLDEN_BRAZIER.get()
            ).build(null)
    );

    /**
     * Bound to the single crucifix block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrucifixBlockEntity>> CRUCIFIX = BLOCK_ENTITIES.register(
            "crucifix",
            () -> BlockEntityType.Builder.of(
                    CrucifixBlockEntity::new, ModBlocks.CRUCIFIX.get()
            ).build(null)
    );

    /**
     * One type covers every god's statue block; which god a statue belongs to is set on the block
     * itself in ModBlocks.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GodStatueBlockEntity>> GOD_STATUE = BLOCK_ENTITIES.register(
            "god_statue",
            () -> BlockEntityType.Builder.of(
                    GodStatueBlockEntity::new,
                    ModBlocks.GOD_STATUES.values().stream()
                            .map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null)
    );

    /**
     * Flattens the rock-keyed shade statue map the same way, so all rock variants share this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShadeStatueBlockEntity>> SHADE_STATUE_BE = BLOCK_ENTITIES.register(
            "shade_statue_be",
            () -> BlockEntityType.Builder.of(
                    ShadeStatueBlockEntity::new,
                    ModBlocks.SHADE_STATUES.values().stream()
                            .map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null)
    );

    /**
     * Bound to the single enchanted rock block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnchantedRockBlockEntity>> ENCHANTED_ROCK_BE = BLOCK_ENTITIES.register(
            "enchanted_rock_be",
            () -> BlockEntityType.Builder.of(
                    EnchantedRockBlockEntity::new, ModBlocks.ENCHANTED_ROCK.get()
            ).build(null)
    );

    /**
     * Registers item-handler capabilities for block entities that store items.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The lambda ignores the side argument, so the brazier returns the same handler from every
        // face, including a null side.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                GOLDEN_BRAZIER.get(),
                (be, side) -> be.getItemHandler()
        );
        // Each altar variant gets its handler here because all of them share the SPIRIT_ALTAR
        // type.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SPIRIT_ALTAR.get(),
                (be, side) -> be.getItemHandler()
        );
    }
}
