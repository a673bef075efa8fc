/*
 * Implements a totem that collects spirits and turns them into timed potion effects for the player
 * who lights it. Its block state holds FACING and a STRAW flag. useItemOn checks, in order, for
 * TFC straw to add, a fire source to light the straw, and a spirit seal that deposits spirits into
 * the SpiritTotemBlockEntity or withdraws them. Lighting reads the stored spirit tags through
 * applyBuffs, then clears them and removes the straw, so each load of spirits is spent once and
 * the straw must be replaced before the next lighting.
 */
package net.bribevo.tfc_spirits.block;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.bribevo.tfc_spirits.block.entity.SpiritTotemBlockEntity;

import org.jetbrains.annotations.Nullable;

public class SpiritTotemBlock extends BaseEntityBlock {
    /**
     * A fixed 8 by 13 by 8 pixel column centred in the block; unlike the statue, it does not
     * change with FACING.
     */
    protected static final VoxelShape SHAPE = Block.box(4.0, 0.0, 4.0, 12.0, 13.0, 12.0);

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof SpiritTotemBlockEntity totem) {
            // Straw is matched by its registry id tfc:straw rather than by item class, and only
            // while STRAW is false. A second straw click on a topped totem therefore falls through
            // to the checks below.
            net.minecraft.resources.ResourceLocation itemId = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());

            // Straw goes directly on top
            if (itemId.getNamespace().equals("tfc") && itemId.getPath().equals("straw") && !state.getValue(STRAW)) {
                // Only the server sets STRAW, takes one straw (none in creative mode) and plays
                // the sound; both sides return SUCCESS.
                if (!level.isClientSide) {
                    level.setBlock(pos, state.setValue(STRAW, true), net.minecraft.world.level.block.Block.UPDATE_ALL);
                    if (!player.isCreative()) stack.shrink(1);
                    level.playSound(null, pos, net.minecraft.sounds.SoundEvents.GRASS_PLACE, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);
                }
                return ItemInteractionResult.SUCCESS;
            }

            // Fire starter lights totem and applies buffs
            if (state.getValue(STRAW) && net.bribevo.tfc_spirits.item.FireStarters.isFireSource(stack)) {
                if (!level.isClientSide) {
                    // hasSpirits is computed before the list is cleared. It is true only if at
                    // least one tag parses to SpiritData that is not fractured, so tags that fail
                    // to parse do not count here, even though applyBuffs can still credit them by
                    // name.
                    boolean hasSpirits = totem.getSpirits().stream()
                            .map(net.bribevo.tfc_spirits.spirit.SpiritData::fromTag)
                            .anyMatch(d -> d != null && !d.fractured());
                    // The order matters: buffs are read from the stored spirits, then the list is
                    // cleared and the straw removed, so the same spirits never apply twice.
                    applyBuffs(player, totem);
                    totem.getSpirits().clear();
                    level.setBlock(pos, state.setValue(STRAW, false), net.minecraft.world.level.block.Block.UPDATE_ALL);

                    level.playSound(null, pos, net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 0.8F);
                    if (hasSpirits) {
                        level.playSound(null, pos, net.minecraft.sounds.SoundEvents.SCULK_SHRIEKER_SHRIEK, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 0.8F);
                    }

                    // A damageable fire starter loses one point of durability and calls the
                    // broken-item callback for the hand's slot. A fire charge is used up instead,
                    // except in creative mode, and other fire sources are left unchanged.
                    if (stack.isDamageableItem()) {
                        stack.hurtAndBreak(1, (net.minecraft.server.level.ServerLevel)level, player, item -> player.onEquippedItemBroken(item, net.minecraft.world.entity.LivingEntity.getSlotForHand(hand)));
                    } else if (stack.is(net.minecraft.world.item.Items.FIRE_CHARGE) && !player.isCreative()) {
                        stack.shrink(1);
                    }

                    spawnParticles((net.minecraft.server.level.ServerLevel)level, pos, hasSpirits);
                }
                // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }

            if (stack.getItem() instanceof net.bribevo.tfc_spirits.item.SpiritSealItem) {
                if (!level.isClientSide) {
                    if (net.bribevo.tfc_spirits.item.SpiritSealItem.isFilled(stack)) {
                        boolean deposited = false;
                        net.minecraft.nbt.CompoundTag spirit;
                        // Unlike the statue, this loop has no fullness check; it stops when the
                        // seal yields nothing more or addSpirit returns false.
                        while ((spirit = net.bribevo.tfc_spirits.item.SpiritSealItem.extractSpirit(stack)) != null
                                && totem.addSpirit(spirit)) {
                            net.bribevo.tfc_spirits.item.SpiritSealItem.emptySeal(stack);
                            deposited = true;
                        }
                        if (deposited) {
                            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.SOUL_ESCAPE.value(), net.minecraft.sounds.SoundSource.BLOCKS, 35.0F, 1.2F);
                            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.RESPAWN_ANCHOR_CHARGE, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.2F);
                        }
                    } else {
                        // An empty seal takes one spirit back per click; a totem with none leaves
                        // the seal unchanged.
                        net.minecraft.nbt.CompoundTag spirit = totem.popSpirit();
                        if (spirit != null) {
                            net.bribevo.tfc_spirits.item.SpiritSealItem.applySpirit(stack, spirit);
                            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.BOTTLE_FILL_DRAGONBREATH, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);
                        }
                    }
                }
                // SUCCESS is returned on both sides for any seal, even when no spirit moved.
                return ItemInteractionResult.SUCCESS;
            }
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public static final net.minecraft.world.level.block.state.properties.BooleanProperty STRAW = net.minecraft.world.level.block.state.properties.BooleanProperty.create("straw");

    public SpiritTotemBlock(Properties props) {
        super(props);
        // The default state is unlit, with no straw and facing north. FACING is used here although
        // it is declared further down; this works because static fields are set when the class
        // initializes, before any instance is built.
        this.registerDefaultState(this.stateDefinition.any().setValue(STRAW, false).setValue(FACING, net.minecraft.core.Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.state.BlockState> builder) {
        builder.add(FACING);
        builder.add(STRAW);
    }

    /**
     * Applies spirit buffs. Called when any fire source lights the straw.
     * Fractured spirits are skipped.
     * Each spirit type grants its own effects, with duration multiplied by count.
     */
    private void applyBuffs(Player player, SpiritTotemBlockEntity totem) {
        // Counts each non-fractured spirit under the first keyword its name contains, checked in
        // the order Tall, Hungry, Creeping, Short, Hunchback Troll, Mage Troll, Fairy, Dryad. A
        // name containing none of them counts nowhere.
        int tallCount = 0, hungryCount = 0, creepingCount = 0, shortCount = 0;
        int hunchTrollCount = 0, mageTrollCount = 0, fairyCount = 0, dryadCount = 0;

        for (CompoundTag tag : totem.getSpirits()) {
            net.bribevo.tfc_spirits.spirit.SpiritData data =
                net.bribevo.tfc_spirits.spirit.SpiritData.fromTag(tag);
            if (data != null && data.fractured()) continue; // Fractured spirits grant nothing
            // When a tag does not parse as SpiritData, the raw SpiritName string is used instead,
            // so such a spirit is never treated as fractured.
            String name = data != null ? data.name() : tag.getString("SpiritName");
            if (name.contains("Tall Shade")) tallCount++;
            else if (name.contains("Hungry Shade")) hungryCount++;
            else if (name.contains("Creeping Shade")) creepingCount++;
            else if (name.contains("Short Shade")) shortCount++;
            else if (name.contains("Hunchback Troll")) hunchTrollCount++;
            else if (name.contains("Mage Troll")) mageTrollCount++;
            else if (name.contains("Fairy")) fairyCount++;
            else if (name.contains("Dryad")) dryadCount++;
        }

        // Tall Shade: Speed, duration scaled by number of tall shades
        if (tallCount > 0) {
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SPEED, 60 * 60 * tallCount, 0));
        }
        // Hungry Shade: Strength
        if (hungryCount > 0) {
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_BOOST, 60 * 60 * hungryCount, 0));
            // Hunger
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.HUNGER, 60 * 60 * hungryCount, 1));
        }
        // Creeping Shade: Resistance
        if (creepingCount > 0) {
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, 60 * 60 * creepingCount, 0));
            // Blindess
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.BLINDNESS, 60 * 60 * creepingCount, 0));
        }
        // Hunchback Troll: Faster Mining
        if (hunchTrollCount > 0) {
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.DIG_SPEED, 60 * 60 * hunchTrollCount, 1));
        }
        // Mage Troll: Night Vision
        if (mageTrollCount > 0) {
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.NIGHT_VISION, 60 * 60 * mageTrollCount, 0));
            // Weakness
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.WEAKNESS, 60 * 60 * mageTrollCount, 0));
        }
        // Fairy: Jump Boost
        if (fairyCount > 0) {
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.JUMP, 60 * 60 * fairyCount, 1));
            // slowfalling
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.SLOW_FALLING, 60 * 60 * fairyCount, 0));
        }
        // Dryad: Regeneration
        if (dryadCount > 0) {
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.REGENERATION, 60 * 60 * dryadCount, 0));
            // Slowed
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN, 60 * 60 * dryadCount, 0));
        }
        // Short Shade: Night Vision
        if (shortCount > 0) {
            // Mage Troll and Short Shade both grant Night Vision, each through its own addEffect
            // call; how the two instances combine is left to addEffect.
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.NIGHT_VISION, 60 * 60 * shortCount, 0));
            // Blindness
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.BLINDNESS, 60 * 60 * shortCount, 0));
        }
    }

    /** Server-side particle burst when lighting the totem. */
    private void spawnParticles(net.minecraft.server.level.ServerLevel level, BlockPos pos, boolean hasSpirits) {
        // Sends 30 flame particles from just above the block centre. Each goes out with count 0,
        // so vx, vy and vz act as that particle's velocity.
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.1; // top of the totem
        double cz = pos.getZ() + 0.5;

        // flame cone
        for (int i = 0; i < 30; i++) {
            // A spread of up to 0.3 on a random heading fans the particles out sideways. Flames
            // rise at 0.15 to 0.25, while soul particles rise at 0.05 to 0.10 and stay lower in
            // the cone.
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            double spread = level.getRandom().nextDouble() * 0.3;
            double vx = Math.cos(angle) * spread;
            double vz = Math.sin(angle) * spread;
            double vy = 0.15 + level.getRandom().nextDouble() * 0.1;
            double vy2 = 0.05 + level.getRandom().nextDouble() * 0.05;
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                cx, cy, cz, 0, vx, vy, vz, 1.0);

            // soul particles when spirits
            if (hasSpirits) {
                // Each soul particle reuses its flame's horizontal velocity, one per flame, so
                // lighting a totem that holds spirits sends 60 particles in all.
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL,
                    cx, cy, cz, 0, vx, vy2, vz, 1.0);
            }
        }
    }

    @Override
    protected com.mojang.serialization.MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(SpiritTotemBlock::new);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new net.bribevo.tfc_spirits.block.entity.SpiritTotemBlockEntity(pos, state);
    }

    public static final net.minecraft.world.level.block.state.properties.DirectionProperty FACING = net.minecraft.world.level.block.HorizontalDirectionalBlock.FACING;

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces away from the placer's horizontal direction so the front looks at them, and always
        // starts without straw.
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(STRAW, false);
    }
}
