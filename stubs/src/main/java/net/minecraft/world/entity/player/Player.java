// Stand-in for Player (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    private @Nullable Pose forcedPose;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0F);
    }
    public GameProfile m_36316_() { return gameProfile; } // getGameProfile
    public Inventory m_150109_() { return inventory; } // getInventory
    public ItemCooldowns m_36335_() { return cooldowns; } // getCooldowns
    public Abilities m_150110_() { return abilities; } // getAbilities
    public boolean m_7500_() { return abilities.f_35937_; } // isCreative
    /**
     * Always false here; in the game the player subclasses report this from their game mode.
     */
    @Override public boolean m_5833_() { return false; } // isSpectator
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); } // getName
    @Override public float m_20192_() { return forcedPose == Pose.FALL_FLYING || m_21255_() ? 0.4F : m_6144_() ? 1.27F : 1.62F; } // getEyeHeight
    public @Nullable Pose getForcedPose() { return forcedPose; }
    public void setForcedPose(@Nullable Pose pose) { forcedPose = pose; }
    public Pose m_20089_() { return forcedPose != null ? forcedPose : m_21255_() ? Pose.FALL_FLYING : m_6144_() ? Pose.CROUCHING : Pose.STANDING; } // getPose

    // messages go to the integrated client when this is its player
    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91074_.m_20148_().equals(m_20148_())) mc.showMessage(message, actionBar);
    }

    // equipment lives in the inventory: main hand = selected hotbar slot, armor by slot index
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override
    protected void setSlotStack(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }
    /**
     * includeThrowerName is ignored, so no thrower is recorded, unlike the game.
     */
    public @Nullable ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { // drop
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        Vec3 look = m_20154_().m_82490_(0.3);
        item.m_20334_(look.f_82479_, look.f_82480_ + 0.1, look.f_82481_);
        item.m_32010_(40);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    /**
     * Only base attack damage is dealt; the game also applies the attack cooldown, critical hits,
     * sweeping, knockback and enchantment bonuses.
     */
    public void m_5706_(Entity target) { // attack: AttackEntityEvent (cancel = no hit), then the hit
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.m_6097_()) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (target.m_6469_(m_269291_().m_269075_(this), damage)) m_21335_(target);
    }
    public InteractionResult m_36157_(Entity target, InteractionHand hand) { // interactOn
        var event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.m_6096_(this, hand);
    }
    /**
     * Only the generic_kill type passes invulnerability here; the game lets through every type
     * tagged to bypass invulnerability and scales mob damage by difficulty.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (abilities.f_35934_ && !"generic_kill".equals(source.m_19385_())) return false;
        return super.m_6469_(source, amount);
    }
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
        if (abilities.f_35936_) return false;
        return super.m_142535_(fallDistance, multiplier, source);
    }
    @Override protected void m_6153_() { ++f_20919_; } // tickDeath: players stay until respawned
    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        cooldowns.m_41518_();
    }
    @Override
    public void m_8107_() { inventory.m_36068_(); super.m_8107_(); } // aiStep: the inventory ticks first
    @Override
    public void m_7023_(Vec3 input) { // travel: creative flight ignores gravity
        if (abilities.f_35935_) { boolean ng = m_20068_(); m_20242_(true); super.m_7023_(input); m_20242_(ng); f_19789_ = 0F; }
        else super.m_7023_(input);
    }
    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag t = s.m_41739_(new CompoundTag());
            // Slot numbers are saved as plain ints 0 to 40; the game saves a byte with armor from
            // 100 and the offhand at 150.
            t.m_128405_("Slot", i);
            items.add(t);
        }
        tag.m_128365_("Inventory", items);
    }
    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        if (tag.m_128441_("Inventory")) {
            inventory.m_6211_();
            ListTag items = tag.m_128437_("Inventory", 10);
            for (int i = 0; i < items.size(); i++) { CompoundTag t = items.m_128728_(i); inventory.m_6836_(t.m_128451_("Slot"), ItemStack.m_41712_(t)); }
        }
    }
}
