/*
 * Applies per-dimension rules to Forge game events: it scales falls and jumps, blocks spawns in
 * pocket dimensions, applies lane-based effects in Glitch World, and runs arena waves and lore
 * unlocks. In the Thrall Realm it sorts entities through ThrallRealm's thrall, protected and
 * invader checks, and it keeps BreachZombie mobs off their owners. Every handler is static and
 * stateless, reading the entity's dimension key on each event. Several tick handlers act only when
 * the entity's counter is a multiple of some period, and the effects they apply outlast that
 * period.
 */
package com.obbemex.rickportal;

import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.entity.CouncilRickEntity;
import com.obbemex.rickportal.util.ArenaWaveController;
import com.obbemex.rickportal.util.BreachZombie;
import com.obbemex.rickportal.util.CitadelLore;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.ThrallRealm;
import com.obbemex.rickportal.util.TimePrison;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Eventos de pocket dims: spawns bloqueados, saltos incongruentes, etc. */
@Mod.EventBusSubscriber(modid = RickPortalMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PocketDimEvents {

    private PocketDimEvents() {}

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Only the Moon and Glitch World are affected.
        if (event.getEntity().m_9236_().m_46472_().equals(DimPortal.MOON)
                || event.getEntity().m_9236_().m_46472_().equals(DimPortal.GLITCH_WORLD)) {
            // Falls keep 15% of their distance, and a result under 4 cancels the event outright;
            // for example 20 becomes 3 and is cancelled, while 30 becomes 4.5 and still lands.
            event.setDistance(event.getDistance() * 0.15F);
            if (event.getDistance() < 4.0F) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * HIGHEST priority makes this decision before normal-priority listeners see the spawn.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPocketSpawn(MobSpawnEvent.FinalizeSpawn event) {
        ResourceKey<Level> dim = event.getLevel().m_6018_().m_46472_();
        if (!DimPortal.isPocketDim(dim)) return;
        // Sakura and Curve Break refuse every spawn that reaches this event, whatever its type.
        if (dim.equals(DimPortal.SAKURA) || dim.equals(DimPortal.CURVE_BREAK)) {
            event.setSpawnCancelled(true);
            event.setResult(Event.Result.DENY);
            return;
        }
        MobSpawnType type = event.getSpawnType();
        // In the other pocket dimensions only these five spawn types are refused, so any other
        // spawn type is still allowed.
        if (type == MobSpawnType.NATURAL
                || type == MobSpawnType.CHUNK_GENERATION
                || type == MobSpawnType.PATROL
                || type == MobSpawnType.REINFORCEMENT
                || type == MobSpawnType.STRUCTURE) {
            event.setSpawnCancelled(true);
            event.setResult(Event.Result.DENY);
        }
    }

    /** Saltos “no congruentes” en la Luna y según carril en Glitch World. */
    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity e = event.getEntity();
        // On the Moon the vertical part of the jump motion is multiplied by 1.65.
        if (e.m_9236_().m_46472_().equals(DimPortal.MOON)) {
            e.m_20256_(e.m_20184_().m_82542_(1, 1.65, 1));
        }
        if (e.m_9236_().m_46472_().equals(DimPortal.GLITCH_WORLD)) {
            // In Glitch World the boost is 2.1, but only within the X lane around -8, that is
            // block X from -9 to -7.
            if (inLaneX(e, -8)) {
                e.m_20256_(e.m_20184_().m_82542_(1, 2.1, 1));
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Both tick phases fire, so END is filtered to run the arena once per qualifying tick.
        if (event.phase != TickEvent.Phase.END) return;

        if (event.level instanceof ServerLevel level) {
            // The arena controller runs only when the world's time counter is divisible by 20.
            if (level.m_46472_().equals(DimPortal.ARENA) && level.m_46467_() % 20 == 0) {
                ArenaWaveController.tick(level);
            }
        }
    }

    /** Viajar al Thrall Realm o a la Ciudadela desbloquea entradas de lore. */
    @SubscribeEvent
    public static void onDimTravel(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (event.getDimension().equals(DimPortal.THRALL_REALM)) {
            CitadelLore.unlock(sp, "thrall_dim");
        } else if (event.getDimension().equals(DimPortal.CITADEL_RICKS)) {
            CitadelLore.unlock(sp, "citadel");
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        if (level.m_46472_().equals(DimPortal.MOON)) {
            // The effects last 50 against a reapply period of 40, so if the counter advances once
            // per tick they are renewed before they run out.
            if (entity instanceof Player && entity.f_19797_ % 40 == 0) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 50, 1, false, false, false));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 50, 0, false, false, false));
            }
        }

        if (level.m_46472_().equals(DimPortal.GLITCH_WORLD) && entity instanceof Player) {
            // Lane around X = -8: two effects every 15th count.
            if (inLaneX(entity, -8) && entity.f_19797_ % 15 == 0) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 25, 0, false, false, true));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, false, false, true));
            }
            if (inLaneX(entity, 8) && entity.f_19797_ % 8 == 0) {
                Vec3 v = entity.m_20184_();
                // Very slow movement is left alone; otherwise horizontal motion is reversed and
                // scaled by 1.15, so (0.1, y, -0.05) becomes (-0.115, y, 0.0575).
                if (Math.abs(v.f_82479_) + Math.abs(v.f_82481_) > 0.02) {
                    entity.m_20334_(-v.f_82479_ * 1.15, v.f_82480_, -v.f_82481_ * 1.15);
                    // This flag is set after each direct motion change in this file.
                    entity.f_19864_ = true;
                }
                if (entity.f_19797_ % 40 == 0) {
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 50, 0, false, false, true));
                }
            }
            // Lane around Z = -8: an amplifier 2 effect every 20th count.
            if (inLaneZ(entity, -8) && entity.f_19797_ % 20 == 0) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 2, false, false, true));
            }
            if (inLaneZ(entity, 8) && entity.f_19797_ % 12 == 0) {
                Vec3 v = entity.m_20184_();
                // Horizontal motion grows by 1.4 and vertical motion is raised to at least 0.45.
                entity.m_20334_(v.f_82479_ * 1.4, Math.max(0.45, v.f_82480_), v.f_82481_ * 1.4);
                entity.f_19864_ = true;
            }
        }

        // The remaining thrall logic runs only for mobs ThrallRealm marks as thralls, and only on
        // every 10th count.
        if (!level.m_46472_().equals(DimPortal.THRALL_REALM)) return;
        if (!(entity instanceof Mob mob)) return;
        if (!ThrallRealm.isThrall(mob)) return;
        if (mob.f_19797_ % 10 != 0) return;

        LivingEntity current = mob.m_5448_();
        // A protected target is dropped first, so it cannot survive the fallback check below.
        if (current != null && ThrallRealm.isProtected(current)) {
            mob.m_6710_(null);
            current = null;
        }

        LivingEntity victim = pickInvader(level, mob);
        // The nearest invader takes priority; without one, any remaining target that is not an
        // invader is cleared.
        if (victim != null) {
            mob.m_6710_(victim);
        } else if (current != null && !ThrallRealm.isInvader(current)) {
            mob.m_6710_(null);
        }

        // These 40-tick effects are renewed every 10th count, so they stay on while the thrall
        // keeps ticking here.
        mob.m_7292_(new MobEffectInstance(ModEffects.DOMINION.get(), 40, 0, false, false));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, false, false));
    }

    private static boolean inLaneX(LivingEntity e, int laneX) {
        // True when the block X is within 1 of the lane, a strip three blocks wide.
        return Math.abs(e.m_20183_().m_123341_() - laneX) <= 1;
    }

    private static boolean inLaneZ(LivingEntity e, int laneZ) {
        return Math.abs(e.m_20183_().m_123343_() - laneZ) <= 1;
    }

    @SubscribeEvent
    public static void onPlayerChangeDim(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (event.getTo().equals(TimePrison.TIME_PRISON)) {
            if (TimePrison.freezeToCell(sp)) return;
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();

        // The two owner checks run in every dimension and before the Thrall Realm rules: a breach
        // zombie cannot hurt its owner, nor its owner hurt it.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker
                && BreachZombie.isBreach(attacker) && BreachZombie.isOwner(attacker, victim)) {
            event.setCanceled(true);
            return;
        }
        if (BreachZombie.isBreach(victim) && event.getSource().m_7639_() instanceof LivingEntity atk
                && BreachZombie.isOwner(victim, atk)) {
            event.setCanceled(true);
            return;
        }

        if (!victim.m_9236_().m_46472_().equals(DimPortal.THRALL_REALM)) return;
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // In the Thrall Realm players take no damage from any mob except CouncilRickEntity.
            if (victim instanceof Player && attacker instanceof Mob && !(attacker instanceof CouncilRickEntity)) {
                event.setCanceled(true);
                return;
            }
            // A thrall hitting a protected entity is cancelled and, if that entity was its target,
            // the target is cleared.
            if (ThrallRealm.isThrall(attacker) && ThrallRealm.isProtected(victim)) {
                event.setCanceled(true);
                if (attacker instanceof Mob mob && mob.m_5448_() == victim) {
                    mob.m_6710_(null);
                }
                return;
            }
            // An invader that hits a thrall is turned onto that thrall; the damage still goes
            // through.
            if (ThrallRealm.isThrall(victim) && ThrallRealm.isInvader(attacker)) {
                if (attacker instanceof Mob invader) {
                    invader.m_6710_(victim);
                }
            }
        }
    }

    /** Thralls take no protected target in their realm, nor BreachZombie a non-hostile one. */
    @SubscribeEvent
    public static void onGuardedTarget(LivingChangeTargetEvent event) {
        LivingEntity mob = event.getEntity(), next = event.getNewTarget();
        // Since && binds tighter than ||, the new target is nulled either for a thrall in its
        // realm aiming at a protected entity, or for a breach zombie aiming at a target its rules
        // call non-hostile.
        if (next != null && (mob.m_9236_().m_46472_().equals(DimPortal.THRALL_REALM) && ThrallRealm.isThrall(mob) && ThrallRealm.isProtected(next)
                || BreachZombie.isBreach(mob) && !BreachZombie.isHostileTarget(mob, next))) {
            event.setNewTarget(null);
        }
    }

    /** Los BreachZombie sueltan objetivos no hostiles y buscan uno nuevo. */
    @SubscribeEvent
    public static void onBreachTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Mob mob) || !BreachZombie.isBreach(mob)) return;
        // Every 10th count a non-hostile target is released, then retarget is called whether or
        // not one was dropped.
        if (mob.f_19797_ % 10 != 0) return;
        LivingEntity target = mob.m_5448_();
        if (target != null && !BreachZombie.isHostileTarget(mob, target)) {
            mob.m_6710_(null);
        }
        BreachZombie.retarget(mob);
    }

    private static LivingEntity pickInvader(ServerLevel level, Mob self) {
        // Searches a box grown by 28 around the thrall and keeps only entities that ThrallRealm
        // calls invaders.
        AABB box = self.m_20191_().m_82400_(28.0);
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, ThrallRealm::isInvader)) {
            double d = self.m_20280_(e);
            // A strict comparison keeps the first entity found on ties; an empty search returns
            // null.
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        return best;
    }
}
