// Stand-in for Mob (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected MoveControl f_21342_; // moveControl
    protected LookControl f_21365_; // lookControl
    protected PathNavigation f_21344_; // navigation
    private LivingEntity target;
    private boolean persistenceRequired, noAi, aggressive, spawnCancelled;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0); } // createMobAttributes
    protected void m_8099_() {} // registerGoals
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); } // createNavigation

    public PathNavigation m_21573_() { return f_21344_; } // getNavigation
    public LookControl m_21563_() { return f_21365_; } // getLookControl
    public MoveControl m_21566_() { return f_21342_; } // getMoveControl

    public LivingEntity m_5448_() { return target; } // getTarget
    public void m_6710_(LivingEntity newTarget) { // setTarget
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    public void m_21530_() { persistenceRequired = true; } // setPersistenceRequired
    public boolean m_21532_() { return persistenceRequired; } // isPersistenceRequired
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); } // setDropChance
    public void m_21557_(boolean noAi) { this.noAi = noAi; } // setNoAi
    public boolean m_21525_() { return noAi; } // isNoAi
    public final boolean isSpawnCancelled() { return spawnCancelled; }
    public final void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; } // setAggressive
    public boolean m_5912_() { return aggressive; } // isAggressive
    public boolean m_6785_(double distanceToPlayer) { return true; } // removeWhenFarAway
    protected boolean m_8028_() { return false; } // shouldDespawnInPeaceful
    /**
     * This is always true here; the game refuses when the mob is already leashed or is an enemy.
     */
    public boolean m_6573_(Player player) { return true; } // canBeLeashed
    /**
     * The game first handles leads, name tags and spawn eggs here before calling mobInteract; this
     * stub goes straight to it.
     */
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); } // interact: what the mob does when right-clicked
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // mobInteract

    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) { // finalizeSpawn
        MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(this, level, m_20185_(), m_20186_(), m_20189_(), reason));
        return data;
    }

    public boolean m_7327_(Entity victim) { // doHurtTarget
        // Only attack damage is dealt; the game also adds enchantment bonus damage, knockback and
        // fire aspect.
        return victim.m_6469_(m_9236_().m_269111_().m_269333_(this), (float) attributeValue(Attributes.f_22281_, 2.0));
    }

    public double attributeValue(Attribute a, double fallback) {
        AttributeInstance i = m_21051_(a);
        return i == null ? fallback : i.m_22135_();
    }

    @Override
    public void m_6667_(DamageSource source) { // die: equipment drops by its drop chance
        boolean wasDead = f_20890_ || m_213877_();
        super.m_6667_(source);
        if (wasDead || !f_20890_ || m_9236_().f_46443_) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_() && m_217043_().m_188501_() < dropChances.getOrDefault(slot, 0.085F)) { m_19983_(stack.m_41777_()); m_8061_(slot, ItemStack.f_41583_); }
        }
    }

    /**
     * maxYaw and maxPitch are ignored here, so the mob faces the target at once, unlike the game,
     * which turns at most that many degrees per call.
     */
    public void m_21391_(Entity e, float maxYaw, float maxPitch) { // lookAt
        double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
        double dy = e.m_20186_() + e.m_20206_() * 0.5 - (m_20186_() + m_20206_() * 0.85);
        m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    @Override
    public void m_8107_() { // aiStep: the server runs goals, navigation and controls before the move
        if (!m_9236_().f_46443_ && m_6084_() && !noAi) serverAiStep();
        super.m_8107_();
    }

    protected void serverAiStep() {
        f_21346_.tick();
        f_21345_.tick();
        f_21344_.tick();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
