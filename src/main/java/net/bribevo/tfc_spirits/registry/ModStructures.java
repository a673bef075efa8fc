/*
 * Registers two worldgen structures, fairy ring and shrine ruin, each as a structure type and a
 * piece type. Both kinds go through two deferred registers that register binds to the event bus.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.worldgen.FairyRingStructure;
import net.bribevo.tfc_spirits.worldgen.ShrineRuinStructure;

public class ModStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "tfc_spirits");

    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "tfc_spirits");

    /**
     * The outer supplier runs at registration; the inner lambda is the StructureType itself, whose
     * single method returns the codec used to read the structure from data.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<FairyRingStructure>> FAIRY_RING =
            STRUCTURE_TYPES.register("fairy_ring", () -> () -> FairyRingStructure.CODEC);

    /**
     * The cast selects the ContextlessType form, so saved pieces are rebuilt by calling the piece
     * constructor that takes a CompoundTag.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> FAIRY_RING_PIECE =
            PIECE_TYPES.register("fairy_ring",
                    () -> (StructurePieceType.ContextlessType) FairyRingStructure.FairyRingPiece::new);

    public static final DeferredHolder<StructureType<?>, StructureType<ShrineRuinStructure>> SHRINE_RUIN =
            STRUCTURE_TYPES.register("shrine_ruin", () -> () -> ShrineRuinStructure.CODEC);

    public static final DeferredHolder<StructurePieceType, StructurePieceType> SHRINE_RUIN_PIECE =
            PIECE_TYPES.register("shrine_ruin",
                    () -> (StructurePieceType.ContextlessType) ShrineRuinStructure.ShrineRuinPiece::new);

    public static void register(IEventBus bus) {
        STRUCTURE_TYPES.register(bus);
        PIECE_TYPES.register(bus);
    }
}
