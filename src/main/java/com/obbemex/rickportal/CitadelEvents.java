/*
 * Forge event handlers that connect the mod's items, effects and abilities to vanilla combat,
 * targeting, interaction, equipment, fall and player-tick events. Damage handlers stack by
 * priority: the HIGH ones (energy shield, drift) change the amount first, the mark multiplier runs
 * at normal priority, and the implant's flat bonus runs at LOW, so it is added after all scaling.
 * Per-tick work is handed to TimeStop, TimePrison, JetFlight, EyeHack and CitadelCompanion. This
 * class itself keeps only cooldowns, stored as game-time deadlines in each player's persistent
 * data under three string keys. None of the handlers asks for cancelled events, so cancelling an
 * event at one priority stops every later handler here from seeing it.
 */
package com.obbemex.rickportal;

import com.obbemex.rickportal.ability.CitadelCompanion;
import com.obbemex.rickportal.ability.EnergyShield;
import com.obbemex.rickportal.ability.EyeHack;
import com.obbemex.rickportal.ability.JetFlight;
import com.obbemex.rickportal.ability.TimeStop;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.CombatSuitItem;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.item.GravityBootsItem;
import com.obbemex.rickportal.item.PortalGunItem;
import com.obbemex.rickportal.util.AbilityAnims;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.ThrallRealm;
import com.obbemex.rickportal.util.TimePrison;
import com.obbemex.rickportal.util.Vfx;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "rickportal")
public class CitadelEvents {
    /**
     * Gold-tinted dust shown around the target when the implant hit fires.
     */
    private static final DustParticleOptions ARM_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.2F), 1.1F);
    /**
     * Orange dust shown around the attacker when the suit retaliates.
     */
    private static final DustParticleOptions SUIT_DUST =
            new DustParticleOptions(new Vector3f(0.9F, 0.55F, 0.1F), 1.0F);

    /**
     * Keys for the longs that hold the game time until which each effect stays on cooldown. The
     * implant key is stored on the attacker, the suit key on the wearer and the equip key on the
     * equipping player.
     */
    private static final String IMPLANT_CD = "RickImplantCd";
    private static final String SUIT_CD = "RickSuitRetaliateCd";
    private static final String EQUIP_ANIM_CD = "RickEquipAnimCd";

    @SubscribeEvent
    public static void onHurtMarked(LivingHurtEvent event) {
        // Only marked victims get the bonus, and only when the source entity is a player wearing
        // the eyepatch.
        if (!event.getEntity().m_21023_(ModEffects.CITADEL_MARK.get())) {
            return;
        }
        if (event.getSource().m_7639_() instanceof Player attacker && EvilEyepatchItem.isWorn(attacker)) {
            event.setAmount(event.getAmount() * ModEffects.MARK_DAMAGE_BONUS);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHurtEnergyShield(LivingHurtEvent event) {
        // HIGH priority lets the shield see the damage before the mark multiplier and the implant
        // bonus change it.
        EnergyShield.absorb(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHurtDrift(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (player.m_21023_(ModEffects.DRIFT.get())) {
            // Drift keeps 55% of the damage, so a 10-damage hit becomes 5.5 before the
            // normal-priority mark multiplier is applied.
            event.setAmount(event.getAmount() * 0.55F);
        }
    }

    @SubscribeEvent
    public static void onPlayerTickTimeStop(TickEvent.PlayerTickEvent event) {
        // Player ticks fire once per phase, so filtering to END runs this logic once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.m_9236_() instanceof ServerLevel level) {
                // TimeStop ticks first and TimePrison enforces second, for the same player, on
                // every server tick.
                TimeStop.tick(serverPlayer, level);
                TimePrison.enforce(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onHurtCloak(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.m_21023_(ModEffects.PHASE_CLOAK.get())) {
            return;
        }
        // Any hurt event on a cloaked entity drops the cloak, whatever the source.
        breakCloak(entity);
    }

    @SubscribeEvent
    public static void onAttackCloak(LivingAttackEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        // Attacking also reveals the attacker. This runs on the attack event, which comes before
        // damage, for any living source entity.
        if (attacker.m_21023_(ModEffects.PHASE_CLOAK.get())) {
            breakCloak(attacker);
        }
    }

    @SubscribeEvent
    public static void onDominionTick(LivingEvent.LivingTickEvent event) {
        LivingEntity livingEntity = event.getEntity();
        if (livingEntity.m_9236_().f_46443_) {
            return;
        }
        if (!(livingEntity instanceof Mob mob)) {
            return;
        }
        // The order of checks matters. Jacked mobs and companions run their own tick and skip
        // dominion entirely, and thralls inside the thrall realm are ignored, so a mob that
        // matches several cases is handled only by the first.
        if (EyeHack.isJacked(mob) && mob.m_9236_() instanceof ServerLevel level) {
            EyeHack.tick(mob, level);
            return;
        }
        if (CitadelCompanion.isCompanion(mob) && mob.m_9236_() instanceof ServerLevel companionLevel) {
            CitadelCompanion.tick(mob, companionLevel);
            return;
        }
        if (mob.m_9236_().m_46472_().equals(DimPortal.THRALL_REALM) && ThrallRealm.isThrall(mob)) {
            return;
        }
        if (!mob.m_21023_(ModEffects.DOMINION.get())) {
            return;
        }
        // Retargeting happens at most on every tenth value of the mob's counter, which limits how
        // often the nearby-entity search runs.
        if (mob.f_19797_ % 10 != 0) {
            return;
        }
        // Dominated mobs only fight other dominated non-player mobs
        LivingEntity current = mob.m_5448_();
        // A valid dominated target is kept; anything else triggers a new search. When no candidate
        // exists, findDominionVictim returns null and the mob's target is cleared.
        if (current instanceof Player || current == null || !current.m_6084_()
                || !current.m_21023_(ModEffects.DOMINION.get())) {
            LivingEntity next = findDominionVictim(mob);
            mob.m_6710_(next);
        }
    }

    @SubscribeEvent
    public static void onEyeHackTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !EyeHack.isJacked(mob)) {
            return;
        }
        LivingEntity next = event.getNewTarget();
        // The change is vetoed for any target the jacked mob must protect, which leaves the mob
        // with no target rather than the old one.
        if (next != null && EyeHack.shouldProtect(next, mob)) {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent
    public static void onCloakTarget(LivingChangeTargetEvent event) {
        LivingEntity next = event.getNewTarget();
        // Any mob is stopped from switching onto a cloaked entity. A target chosen before the
        // cloak was applied is not affected here.
        if (event.getEntity() instanceof Mob && next != null && next.m_21023_(ModEffects.PHASE_CLOAK.get())) {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEyeHackAttack(LivingAttackEvent event) {
        // Running at HIGH cancels the attack before normal handlers see it, and dropping the
        // target stops the jacked mob from attacking the protected entity again at once.
        if (!(event.getSource().m_7639_() instanceof Mob attacker) || !EyeHack.isJacked(attacker)) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (EyeHack.shouldProtect(victim, attacker)) {
            event.setCanceled(true);
            attacker.m_6710_(null);
        }
    }

    @SubscribeEvent
    public static void onEyeHackHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !EyeHack.isJacked(mob)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        // This mirrors the attack rule: entities the jacked mob protects cannot damage it either,
        // so neither side fights the other.
        if (EyeHack.shouldProtect(attacker, mob)) {
            event.setCanceled(true);
            mob.m_6703_(null);
        }
    }

    @SubscribeEvent
    public static void onCompanionInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getTarget() instanceof LivingEntity living)) {
            return;
        }
        // Only the owning player can manage a companion; clicks from anyone else fall through to
        // normal interaction.
        if (!CitadelCompanion.isOwnedBy(living, player)) {
            return;
        }
        ItemStack held = event.getItemStack();
        // Branches are checked in order. Holding an eyepatch tries to equip it and consumes the
        // click only on success. The second branch retrieves an eyepatch or, failing that,
        // unbinds, and always consumes the click. The last branch cycles the mode. Any other held
        // item falls through untouched.
        if (held.m_41720_() instanceof EvilEyepatchItem) {
            if (CitadelCompanion.equipEyepatch(player, living, held)) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }
            return;
        }
        if (player.m_6144_()) {
            if (CitadelCompanion.retrieveEyepatch(player, living)) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }
            CitadelCompanion.unbind(living, player);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }
        if (held.m_41619_()) {
            CitadelCompanion.cycleMode(living, player);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onCompanionFriendlyFire(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        // Damage is blocked both ways between an owner and its companion. The cancelled event also
        // keeps the LOW-priority implant handler from adding its bonus.
        if (attacker instanceof Player player && CitadelCompanion.isOwnedBy(victim, player)) {
            event.setCanceled(true);
            return;
        }
        if (victim instanceof Player victimPlayer && CitadelCompanion.isOwnedBy(attacker, victimPlayer)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onCompanionAttack(AttackEntityEvent event) {
        if (!(event.getTarget() instanceof LivingEntity living)) {
            return;
        }
        // Cancelling the attack event stops the owner's swing at its own companion before any
        // damage is worked out.
        if (CitadelCompanion.isOwnedBy(living, event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * LOW priority means the +3 is added after drift scaling and the mark multiplier, so the bonus
     * itself is never multiplied.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onInternalImplantHit(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player attacker)) {
            return;
        }
        if (!EvilEyepatchItem.isWorn(attacker)) {
            return;
        }
        if (!(attacker.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        long now = level.m_46467_();
        // For example, a hit at tick 1000 stores a deadline of 1040. Hits at ticks 1000 to 1039
        // then get no bonus, and the next bonus can come at 1040.
        if (now < attacker.getPersistentData().m_128454_(IMPLANT_CD)) {
            return;
        }
        LivingEntity target = event.getEntity();
        event.setAmount(event.getAmount() + 3.0F);
        // The target is stunned for 20 ticks and burned for 40, both at amplifier 0.
        target.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 20, 0));
        target.m_7292_(new MobEffectInstance(ModEffects.CITADEL_BURN.get(), 40, 0));
        attacker.getPersistentData().m_128356_(IMPLANT_CD, now + 40L);
        level.m_8767_(ARM_DUST, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(),
                12, 0.25D, 0.35D, 0.25D, 0.02D);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12057_, SoundSource.PLAYERS, 0.5F, 1.6F);
    }

    @SubscribeEvent
    public static void onSuitRetaliate(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Retaliation needs the combat suit in the chest slot, a living source entity and a server
        // level.
        if (!(player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof CombatSuitItem)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        long now = level.m_46467_();
        if (now < player.getPersistentData().m_128454_(SUIT_CD)) {
            return;
        }
        // Any roll above 0.22 skips, so only rolls at or below 0.22 retaliate. The 30-tick
        // cooldown is set only after a roll passes.
        if (player.m_217043_().m_188501_() > 0.22F) {
            return;
        }
        // Deals 4 damage attributed to the player and stuns for 15 ticks. Knockback adds
        // pushAway's horizontal components (strength 0.45) and a fixed 0.2 upward to the
        // attacker's current velocity.
        attacker.m_6469_(level.m_269111_().m_269374_(player), 4.0F);
        attacker.m_7292_(new MobEffectInstance(ModEffects.NEURAL_STUN.get(), 15, 0));
        Vec3 push = Vfx.pushAway(player.m_20182_(), attacker.m_20182_(), 0.45D);
        attacker.m_20256_(attacker.m_20184_().m_82520_(push.f_82479_, 0.2D, push.f_82481_));
        attacker.f_19812_ = true;
        player.getPersistentData().m_128356_(SUIT_CD, now + 30L);
        level.m_8767_(SUIT_DUST, attacker.m_20185_(), attacker.m_20186_() + 1.0D, attacker.m_20189_(),
                10, 0.2D, 0.3D, 0.2D, 0.01D);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 0.55F, 1.4F);
    }

    @SubscribeEvent
    public static void onEquipAnim(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack from = event.getFrom();
        ItemStack to = event.getTo();
        // This runs before the early returns, so taking the eyepatch off the head clears the
        // shield even when the slot ends up empty.
        if (event.getSlot() == EquipmentSlot.HEAD
                && from.m_41720_() instanceof EvilEyepatchItem
                && !(to.m_41720_() instanceof EvilEyepatchItem)) {
            EnergyShield.clear(player);
        }
        // An empty result, or a swap between stacks of the same item, plays nothing.
        if (to.m_41619_() || from.m_41720_() == to.m_41720_()) {
            return;
        }
        boolean gear = to.m_41720_() instanceof EvilEyepatchItem || to.m_41720_() instanceof PortalGunItem;
        if (!gear) {
            return;
        }
        // An eyepatch counts only in the head slot and a portal gun only in either hand, so moving
        // either into another slot plays nothing.
        if (to.m_41720_() instanceof EvilEyepatchItem && event.getSlot() != EquipmentSlot.HEAD) {
            return;
        }
        if (to.m_41720_() instanceof PortalGunItem
                && event.getSlot() != EquipmentSlot.MAINHAND
                && event.getSlot() != EquipmentSlot.OFFHAND) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        if (now < player.getPersistentData().m_128454_(EQUIP_ANIM_CD)) {
            return;
        }
        // One 40-tick cooldown covers both gear types: equipping at tick 500 blocks the animation
        // until tick 540.
        player.getPersistentData().m_128356_(EQUIP_ANIM_CD, now + 40L);
        AbilityAnims.play(player, "equip_gear");
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Gravity boots on the feet or an active jet flight effect removes fall damage. The event
        // is cancelled and its damage multiplier is also set to zero.
        if (player.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof GravityBootsItem
                || player.m_21023_(ModEffects.JET_FLIGHT.get())) {
            event.setCanceled(true);
            event.setDamageMultiplier(0.0F);
        }
    }

    @SubscribeEvent
    public static void onJetTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // This uses the same END-phase, server-player-only filter as the time-stop tick.
        if (event.player instanceof ServerPlayer player) {
            JetFlight.tick(player);
        }
    }

    /**
     * Removes the phase cloak together with one vanilla effect, then plays particles and a sound
     * only when the entity is in a ServerLevel.
     */
    private static void breakCloak(LivingEntity entity) {
        entity.m_21195_(ModEffects.PHASE_CLOAK.get());
        entity.m_21195_(MobEffects.f_19609_);
        if (entity.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123796_, entity.m_20185_(), entity.m_20186_() + 1.0D, entity.m_20189_(),
                    18, 0.35D, 0.5D, 0.35D, 0.02D);
            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 0.6F, 1.4F);
        }
    }

    // Nearest living dominated non-player, non-thrall entity within 12 blocks
    private static LivingEntity findDominionVictim(Mob mob) {
        // Keeps the smallest distance seen so far; on a tie the first candidate found is kept, and
        // the result is null when nothing matches.
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // The filter excludes the mob itself, entities that fail the liveness check, players,
        // thralls and anything without dominion. These are the same rules onDominionTick uses to
        // decide whether the current target is still valid.
        for (LivingEntity candidate : mob.m_9236_().m_6443_(LivingEntity.class,
                mob.m_20191_().m_82400_(12.0D),
                e -> e != mob && e.m_6084_() && e.m_21023_(ModEffects.DOMINION.get())
                        && !(e instanceof Player)
                        && !ThrallRealm.isThrall(e))) {
            double d = mob.m_20280_(candidate);
            if (d < bestDist) {
                bestDist = d;
                best = candidate;
            }
        }
        return best;
    }
}
