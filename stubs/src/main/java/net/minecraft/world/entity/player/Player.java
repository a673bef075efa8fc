package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's Player (host code, not rebuilt here): only what the mod calls.
 * Its hands and armour are slots of its inventory; messages it receives are recorded.
 */
public abstract class Player extends LivingEntity {
    /** A message shown to the player: in the chat, or above the hotbar. */
    public record Message(Component text, boolean actionBar) {}

    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final String name;
    private GameType gameMode = GameType.SURVIVAL;
    public final List<Message> messages = new ArrayList<>();
    @Nullable public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventory = new Inventory(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public void setGameMode(GameType mode) {
        gameMode = mode;
        abilities.instabuild = mode == GameType.CREATIVE;
        abilities.invulnerable = abilities.mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.mayBuild = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
    }

    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public Component getName() { return Component.literal(name); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    public void sendSystemMessage(Component message) { messages.add(new Message(message, false)); }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }

    /** Sneaking is the secondary use. */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !"genericKill".equals(source.getMsgId());
    }

    // --- hands: the selected hotbar slot and the off-hand slot of the inventory ---

    private int slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> Inventory.INVENTORY_SIZE + 4;
            default -> Inventory.INVENTORY_SIZE + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        };
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(slotOf(slot)); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(slotOf(slot), stack); }

    /** Throws the stack in front of the player. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }

    /** Shields are not raised here, so there is nothing to disable. */
    public void disableShield() { }

    /** A left-click hit: posts AttackEntityEvent, then deals the player's attack damage. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        if (target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) setLastHurtMob(target);
    }

    /** A right-click on an entity: posts PlayerInteractEvent.EntityInteract, then lets the entity react. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        return target.interact(this, hand);
    }

    /** Opens a menu; only a server player has the other side to open it on. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) { return openMenu(provider); }

    /** The player's head and body turn with its view. */
    @Override
    public void setYRot(float yRot) {
        super.setYRot(yRot);
        yHeadRot = yBodyRot = yRot;
    }

    /** The held and carried stacks tick with the player's step. */
    @Override
    public void aiStep() {
        super.aiStep();
        inventory.tick();
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
