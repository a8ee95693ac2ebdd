// Stand-in for LivingEntity (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, lastHurt;
    public int f_20916_; // hurtTime
    public int f_20919_; // deathTime
    protected boolean f_20890_; // dead
    public float f_20883_, f_20884_; // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_; // yHeadRot, yHeadRotO
    public float f_20900_, f_20901_, f_20902_; // xxa, yya, zza
    protected boolean f_20899_; // jumping
    private float speed;
    private boolean fallFlying, swinging;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND; // swingingArm
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime, lastHurtMobTime, noJumpDelay;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        for (Map.Entry<Attribute, Double> e : supplier.baseValues().entrySet()) attributes.put(e.getKey(), new AttributeInstance(e.getKey(), e.getValue(), this::clampHealth));
        this.health = m_21233_();
        this.f_20885_ = this.f_20883_ = m_146908_();
    }
    public static AttributeSupplier.Builder m_21183_() { // createLivingAttributes
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // attributes
    @Override public boolean m_6087_() { return m_6084_(); } // isPickable: living things can be clicked
    public @Nullable AttributeInstance m_21051_(Attribute a) { return attributes.get(a); } // getAttribute
    public double m_21133_(Attribute a) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22135_() : a.m_22082_(); } // getAttributeValue
    public double m_21172_(Attribute a) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22115_() : a.m_22082_(); } // getAttributeBaseValue
    /**
     * The game counts worn armor through attribute modifiers and returns only the floored armor
     * attribute; this stub instead adds the defense of each armor item worn in its own slot to the
     * attribute value by hand.
     */
    public int m_21230_() { // getArmorValue: the armor attribute plus the defense of armor worn in its slot
        double armor = m_21133_(Attributes.f_22284_);
        for (EquipmentSlot slot : EquipmentSlot.values()) if (m_6844_(slot).m_41720_() instanceof ArmorItem a && a.m_40402_() == slot) armor += a.m_40404_();
        return (int) Math.floor(Math.max(0, armor));
    }
    private void clampHealth() { if (attributes.containsKey(Attributes.f_22276_) && health > m_21233_()) health = m_21233_(); }

    // health
    public float m_21223_() { return health; } // getHealth
    public void m_21153_(float value) { health = Math.max(0F, Math.min(value, m_21233_())); } // setHealth
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); } // getMaxHealth
    /**
     * No LivingHealEvent is posted here, unlike Forge, where listeners can change or cancel the
     * amount before health rises.
     */
    public void m_5634_(float amount) { if (health > 0F) m_21153_(health + amount); } // heal
    public boolean m_21224_() { return health <= 0F; } // isDeadOrDying
    @Override public boolean m_6084_() { return !m_213877_() && health > 0F; } // isAlive
    public float m_6103_() { return absorption; } // getAbsorptionAmount
    public void m_7911_(float value) { absorption = Math.max(0F, value); } // setAbsorptionAmount
    public boolean m_6040_() { return false; } // isSensitiveToWater
    public boolean m_6779_(LivingEntity target) { return !(target instanceof Player p && (p.m_5833_() || p.m_150110_().f_35934_)) && target.m_6084_(); } // canAttack

    // damage
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (m_9236_().f_46443_ || m_20147_() || !m_6084_()) return false;
        if ("onFire".equals(source.m_19385_()) && m_21023_(MobEffects.f_19607_)) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_21224_()) return false;
        boolean full = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            full = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) { m_6703_(attacker); attacker.m_21335_(this); }
        if (full) {
            f_19864_ = true;
            Entity direct = source.m_7640_() != null ? source.m_7640_() : source.m_7639_();
            if (direct != null && direct != this) {
                double dx = direct.m_20185_() - m_20185_(), dz = direct.m_20189_() - m_20189_();
                if (dx * dx + dz * dz < 1.0E-4) { dx = (Math.random() - Math.random()) * 0.01; dz = (Math.random() - Math.random()) * 0.01; }
                m_147240_(0.4, dx, dz);
            }
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }
    protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
        if (m_20147_()) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0F) return;
        // Armor and protection enchantments do not lower the damage in this stub, unlike the game,
        // which applies them before absorption and also posts LivingDamageEvent before health
        // falls.
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        if (res != null) amount = Math.max(amount * (1F - 0.2F * (res.m_19564_() + 1)), 0F);
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        if (amount > 0F) m_21153_(health - amount);
    }
    /**
     * No LivingKnockBackEvent is posted here, unlike Forge, where listeners can change or cancel
     * the knockback.
     */
    public void m_147240_(double strength, double dx, double dz) { // knockback
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 v = m_20184_(), push = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2 - push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - push.f_82481_);
    }
    /**
     * Only the dead flag and health are set here; the game also posts LivingDeathEvent, which can
     * cancel the death, and drops loot.
     */
    public void m_6667_(DamageSource source) { // die
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        health = 0F;
    }
    @Override public void m_6074_() { m_21153_(0F); m_6667_(m_269291_().m_269264_()); } // kill
    protected void m_6153_() { if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED); } // tickDeath
    public @Nullable LivingEntity m_21188_() { return lastHurtByMob; } // getLastHurtByMob
    public void m_6703_(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTime = f_19797_; } // setLastHurtByMob
    public int m_21213_() { return lastHurtByMobTime; } // getLastHurtByMobTimestamp
    public @Nullable LivingEntity m_21214_() { return lastHurtMob; } // getLastHurtMob
    public void m_21335_(@Nullable Entity target) { lastHurtMob = target instanceof LivingEntity l ? l : null; lastHurtMobTime = f_19797_; } // setLastHurtMob
    public boolean m_7327_(Entity target) { m_21335_(target); return false; } // doHurtTarget

    // falling
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
        LivingFallEvent event = new LivingFallEvent(this, fallDistance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        int damage = (int) Math.ceil((event.getDistance() - 3F - (jump == null ? 0 : jump.m_19564_() + 1)) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }
    @Override
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) { // checkFallDamage
        if (m_21023_(MobEffects.f_19591_) || m_21023_(MobEffects.f_19620_)) f_19789_ = 0F;
        super.m_7840_(dy, onGround, state, pos);
    }

    // effects
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); } // addEffect
    /**
     * Forge's MobEffectEvent.Applicable and MobEffectEvent.Added are not posted here, and there is
     * no check on whether the entity can be affected, unlike the game.
     */
    public boolean m_147207_(MobEffectInstance inst, @Nullable Entity source) { // addEffect
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            onEffectAdded(inst);
            return true;
        }
        int oldAmp = old.m_19564_();
        if (!old.m_19558_(inst)) return false;
        if (old.m_19564_() != oldAmp) { onEffectRemoved(inst.m_19544_(), oldAmp); onEffectAdded(old); }
        return true;
    }
    public void m_147215_(MobEffectInstance inst, @Nullable Entity source) { MobEffectInstance old = activeEffects.put(inst.m_19544_(), inst); if (old != null) onEffectRemoved(old.m_19544_(), old.m_19564_()); onEffectAdded(inst); } // forceAddEffect
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); } // hasEffect
    public @Nullable MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); } // getEffect
    public Collection<MobEffectInstance> m_21220_() { return new ArrayList<>(activeEffects.values()); } // getActiveEffects
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; } // getActiveEffectsMap
    /**
     * No MobEffectEvent.Remove is posted here, so the removal cannot be cancelled as it can in
     * Forge.
     */
    public boolean m_21195_(MobEffect effect) { // removeEffect
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        onEffectRemoved(effect, old.m_19564_());
        return true;
    }
    public boolean m_21219_() { boolean any = false; for (MobEffect e : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(e); return any; } // removeAllEffects
    protected void onEffectAdded(MobEffectInstance inst) {
        MobEffect effect = inst.m_19544_();
        effect.m_6385_(this, inst.m_19564_());
        if (effect == MobEffects.f_19617_ && !m_9236_().f_46443_) m_7911_(absorption + 4 * (inst.m_19564_() + 1));
    }
    protected void onEffectRemoved(MobEffect effect, int amplifier) {
        effect.m_6386_(this, amplifier);
        if (effect == MobEffects.f_19617_ && !m_9236_().f_46443_) m_7911_(absorption - 4 * (amplifier + 1));
        clampHealth();
    }
    protected void m_21217_() { // tickEffects
        if (m_9236_().f_46443_) return;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(effect);
            if (inst == null) continue;
            if (!inst.m_19552_(this, () -> {}) && activeEffects.get(effect) == inst) {
                activeEffects.remove(effect);
                onEffectRemoved(effect, inst.m_19564_());
            }
        }
    }

    // equipment
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); } // getItemBySlot
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        ItemStack old = m_6844_(slot);
        setSlotStack(slot, stack);
        if (m_9236_().f_46443_) return;
        lastEquipment.put(slot, stack.m_41777_());
        if (!ItemStack.m_41728_(old, stack)) MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, old, stack));
    }
    private void detectEquipmentUpdates() { // changes made around setItemSlot (inventory lists, stack edits) are posted on the next tick
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (ItemStack.m_41728_(last, now)) continue;
            lastEquipment.put(slot, now.m_41777_());
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
        }
    }
    protected void setSlotStack(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); } // getItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); } // setItemInHand
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); } // getMainHandItem
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); } // getOffhandItem
    public Iterable<ItemStack> m_6168_() { ArrayList<ItemStack> l = new ArrayList<>(); for (EquipmentSlot s : EquipmentSlot.values()) if (s.m_254934_()) l.add(m_6844_(s)); return l; } // getArmorSlots
    public void m_6674_(InteractionHand hand) { swinging = true; f_20912_ = hand; } // swing
    /**
     * Empty in this stub; the game broadcasts an entity event so that clients show the item
     * breaking.
     */
    public void m_21190_(InteractionHand hand) {} // broadcastBreakEvent
    public void m_21166_(EquipmentSlot slot) {} // broadcastBreakEvent

    // rotations and poses
    @Override public float m_6080_() { return f_20885_; } // getYHeadRot
    @Override public void m_5616_(float yaw) { f_20885_ = yaw; } // setYHeadRot
    @Override public void m_5618_(float yaw) { f_20883_ = yaw; } // setYBodyRot
    public boolean m_21255_() { return fallFlying; } // isFallFlying
    public void setFallFlying(boolean value) { fallFlying = value; }
    /**
     * This is always false here; the game returns true when the block at the entity's feet is
     * climbable, such as a ladder.
     */
    public boolean m_6147_() { return false; } // onClimbable
    protected void m_7324_(Entity other) { other.m_7334_(this); } // doPush
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_() && !m_6147_(); } // isPushable
    protected void m_6138_() { // pushEntities
        if (m_9236_().f_46443_) return;
        for (Entity e : m_9236_().m_6249_(this, m_20191_(), o -> o.m_6094_() && !o.m_5833_())) m_7324_(e);
    }
    /**
     * This is always false here, unlike the game, which reports whether a sleeping position is
     * set.
     */
    public boolean m_5803_() { return false; } // isSleeping

    // movement
    public float m_6113_() { return speed; } // getSpeed
    public void m_7910_(float value) { speed = value; } // setSpeed
    public void m_21564_(float value) { f_20902_ = value; } // setZza
    public void m_21567_(float value) { f_20900_ = value; } // setXxa
    public void m_21570_(float value) { f_20901_ = value; } // setYya
    public void m_6862_(boolean value) { f_20899_ = value; } // setJumping
    protected float m_6118_() { return 0.42F; } // getJumpPower
    public void m_6135_() { // jumpFromGround
        MobEffectInstance boost = m_21124_(MobEffects.f_19603_);
        float power = m_6118_() + (boost == null ? 0F : 0.1F * (boost.m_19564_() + 1));
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, power, v.f_82481_);
        f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    @Override
    public void m_8119_() { // tick
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_8107_();
        f_20884_ = f_20883_; f_20886_ = f_20885_;
    }
    @Override
    public void m_6075_() { // baseTick
        super.m_6075_();
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > 100)) lastHurtByMob = null;
        if (lastHurtMob != null && (!lastHurtMob.m_6084_() || f_19797_ - lastHurtMobTime > 100)) lastHurtMob = null;
        if (m_21224_()) m_6153_();
        m_21217_();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
    }
    public void m_8107_() { // aiStep: jump, then travel with the input
        if (noJumpDelay > 0) noJumpDelay--;
        if (f_20899_ && m_20096_() && noJumpDelay == 0) { m_6135_(); noJumpDelay = 10; }
        if (m_21224_()) { f_20900_ = f_20902_ = f_20901_ = 0F; }
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
        m_6138_();
    }
    public void m_7023_(Vec3 input) { // travel: input push, move, then gravity and drag
        boolean flying = m_20068_();
        float accel = m_20096_() ? m_6113_() : (flying ? m_6113_() : 0.02F);
        if (accel == 0F && input.m_82556_() > 1.0E-7) accel = (float) m_21133_(Attributes.f_22279_) * (m_20096_() ? 1F : 0.2F);
        Vec3 push = inputVector(input, accel, m_146908_());
        m_20256_(m_20184_().m_82549_(push));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double dy = v.f_82480_;
        boolean water = m_20069_();
        if (water) f_19789_ = 0F;
        MobEffectInstance lev = m_21124_(MobEffects.f_19620_);
        if (lev != null) dy += (0.05 * (lev.m_19564_() + 1) - dy) * 0.2;
        else if (!flying) dy -= water ? 0.02 : v.f_82480_ <= 0 && m_21023_(MobEffects.f_19591_) ? 0.01 : 0.08;
        // The game takes ground drag from the friction of the block below, times 0.91; this stub
        // uses a fixed 0.546 for any ground.
        float drag = water ? 0.8F : m_20096_() ? 0.546F : 0.91F;
        m_20334_(v.f_82479_ * drag, flying || water ? dy * drag : dy * 0.98, v.f_82481_ * drag);
    }
    private static Vec3 inputVector(Vec3 input, float speed, float yaw) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return Vec3.f_82478_;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double s = Math.sin(Math.toRadians(yaw)), c = Math.cos(Math.toRadians(yaw));
        return new Vec3(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82481_ * c + v.f_82479_ * s);
    }

    // saving
    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance inst : activeEffects.values()) list.add(inst.m_19555_(new CompoundTag()));
            tag.m_128365_("active_effects", list);
        }
        CompoundTag bases = new CompoundTag();
        for (AttributeInstance a : attributes.values()) bases.m_128347_(a.m_22099_().m_22087_(), a.m_22115_());
        tag.m_128365_("AttributeBases", bases);
    }
    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        CompoundTag bases = tag.m_128469_("AttributeBases");
        for (AttributeInstance a : attributes.values()) if (bases.m_128441_(a.m_22099_().m_22087_())) a.m_22100_(bases.m_128459_(a.m_22099_().m_22087_()));
        if (tag.m_128425_("active_effects", 9)) {
            ListTag list = tag.m_128437_("active_effects", 10);
            for (int i = 0; i < list.size(); i++) { MobEffectInstance inst = MobEffectInstance.m_19560_(list.m_128728_(i)); if (inst != null) m_147215_(inst, null); }
        }
        absorption = tag.m_128457_("AbsorptionAmount");
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
    }
}
