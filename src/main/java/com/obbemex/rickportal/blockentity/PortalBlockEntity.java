/*
 * Keeps per-block portal state: a link target position and dimension, the master position of the
 * frame, an owner id and a temporary hijack target limited by a use count and an end tick. The
 * setters call m_6596_, and the link and hijack setters also call m_7260_ with flag 3 when a level
 * is present and f_46443_ is false. serverTick acts only for part 0 with a link set: it plays an
 * ambient sound, ticks PortalBreach, then passes entities in the trigger volume to PortalTeleport.
 * All state is written to and read back from NBT under matching keys, and the update tag reuses
 * that output.
 */
package com.obbemex.rickportal.blockentity;

import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.sound.ModSounds;
import com.obbemex.rickportal.util.PortalBreach;
import com.obbemex.rickportal.util.PortalPlacement;
import com.obbemex.rickportal.util.PortalTeleport;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PortalBlockEntity extends BlockEntity {

    /**
     * serverTick does nothing while this or linkedDim is null.
     */
    @Nullable private BlockPos linkedPos;
    @Nullable private ResourceKey<Level> linkedDim;
    /**
     * Set to this block's own position by the constructor, by setMaster(null) and by m_142466_
     * when MasterX is absent; getMasterPos still falls back to the own position if it is null.
     */
    @Nullable private BlockPos masterPos;
    @Nullable private UUID owner;

    /**
     * The hijack fields form one override target, and hasActiveHijack needs position, dimension,
     * uses and end tick to all qualify.
     */
    @Nullable private BlockPos hijackPos;
    @Nullable private ResourceKey<Level> hijackDim;
    /**
     * Kept at zero or above by setHijack and consumeHijackUse.
     */
    private int hijackUses;
    /**
     * Game tick up to and including which the hijack counts as active.
     */
    private long hijackUntil;

    public PortalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PORTAL.get(), pos, state);
        this.masterPos = pos.m_7949_();
    }

    /**
     * Negative uses are clamped to 0, which makes the hijack inactive at once; for example
     * setHijack(p, d, -2, t) stores 0 uses.
     */
    public void setHijack(@Nullable BlockPos pos, @Nullable ResourceKey<Level> dim, int uses, long untilTick) {
        this.hijackPos = pos == null ? null : pos.m_7949_();
        this.hijackDim = dim;
        this.hijackUses = Math.max(0, uses);
        this.hijackUntil = untilTick;
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * The end tick is inclusive: with hijackUntil 1000 the hijack is still active at tick 1000 and
     * inactive at 1001.
     */
    public boolean hasActiveHijack(long gameTime) {
        return hijackPos != null && hijackDim != null && hijackUses > 0 && gameTime <= hijackUntil;
    }

    @Nullable public BlockPos getHijackPos() { return hijackPos; }
    @Nullable public ResourceKey<Level> getHijackDim() { return hijackDim; }

    /**
     * When uses reach 0, the target and end tick are cleared, so hasActiveHijack fails even before
     * the old end tick. Unlike setHijack, there is no m_7260_ call here.
     */
    public void consumeHijackUse() {
        if (hijackUses > 0) hijackUses--;
        if (hijackUses <= 0) { hijackPos = null; hijackDim = null; hijackUntil = 0L; }
        m_6596_();
    }

    public void setLink(@Nullable BlockPos pos, @Nullable ResourceKey<Level> dim) {
        this.linkedPos = pos == null ? null : pos.m_7949_();
        this.linkedDim = dim;
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * A null master resets to this block's own position rather than storing null.
     */
    public void setMaster(@Nullable BlockPos master) {
        this.masterPos = master == null ? f_58858_.m_7949_() : master.m_7949_();
        m_6596_();
    }

    public BlockPos getMasterPos() {
        return masterPos != null ? masterPos : f_58858_;
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        m_6596_();
    }

    @Nullable
    public UUID getOwner() { return owner; }

    @Nullable public BlockPos getLinkedPos() { return linkedPos; }
    @Nullable public ResourceKey<Level> getLinkedDim() { return linkedDim; }

    /**
     * Per tick, the order is sound, breach, then teleport checks, and all of them are positioned
     * from the master position rather than from pos.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PortalBlockEntity be) {
        if (level.f_46443_) return;

        // Only part 0 of the portal drives sounds, breaches and teleports.
        if (state.m_61143_(PortalBlock.PART) != 0) return;

        if (be.getLinkedPos() == null || be.getLinkedDim() == null) return;
        // Fires on ticks divisible by 80 (0, 80, 160 and so on) at volume 0.2 and pitch 1.1,
        // placed at the center of the portal plane.
        if (level.m_46467_() % 80L == 0L) {
            Vec3 c = PortalPlacement.planeCenter(be.getMasterPos(), state.m_61143_(PortalBlock.FACING));
            level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, ModSounds.PORTAL_AMBIENT.get(), SoundSource.BLOCKS, 0.2f, 1.1f);
        }
        Direction facing = state.m_61143_(PortalBlock.FACING);
        BlockPos master = be.getMasterPos();

        PortalBreach.tick(level, be, facing);

        AABB door = PortalTeleport.triggerVolume(master, facing);
        // The search box is the trigger volume grown by 0.05 and skips entities for which m_5833_
        // or m_213877_ is true; inTrigger filters the results again before tryTeleport.
        List<Entity> nearby = level.m_6249_((Entity) null, door.m_82400_(0.05), e -> !e.m_5833_() && !e.m_213877_());
        for (Entity e : nearby) {
            if (PortalTeleport.inTrigger(e, master, facing)) {
                PortalTeleport.tryTeleport(e, be, facing);
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Optional fields are written only when they are not null, and m_142466_ relies on that by
        // checking for LinkX, MasterX, HijackX and the dimension keys. Dimensions are stored as
        // resource location strings, while uses and end tick are always written.
        super.m_183515_(tag);
        if (linkedPos != null) {
            tag.m_128405_("LinkX", linkedPos.m_123341_());
            tag.m_128405_("LinkY", linkedPos.m_123342_());
            tag.m_128405_("LinkZ", linkedPos.m_123343_());
        }
        if (linkedDim != null) {
            tag.m_128359_("LinkDim", linkedDim.m_135782_().toString());
        }
        if (masterPos != null) {
            tag.m_128405_("MasterX", masterPos.m_123341_());
            tag.m_128405_("MasterY", masterPos.m_123342_());
            tag.m_128405_("MasterZ", masterPos.m_123343_());
        }
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        if (hijackPos != null) {
            tag.m_128405_("HijackX", hijackPos.m_123341_());
            tag.m_128405_("HijackY", hijackPos.m_123342_());
            tag.m_128405_("HijackZ", hijackPos.m_123343_());
        }
        if (hijackDim != null) {
            tag.m_128359_("HijackDim", hijackDim.m_135782_().toString());
        }
        tag.m_128405_("HijackUses", hijackUses);
        tag.m_128356_("HijackUntil", hijackUntil);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The presence of the X key alone decides the whole position; the Y and Z reads assume
        // they were written together with it.
        this.linkedPos = tag.m_128441_("LinkX")
                ? new BlockPos(tag.m_128451_("LinkX"), tag.m_128451_("LinkY"), tag.m_128451_("LinkZ"))
                : null;
        ResourceLocation linkDim = tag.m_128441_("LinkDim") ? ResourceLocation.m_135820_(tag.m_128461_("LinkDim")) : null;
        this.linkedDim = linkDim == null
                ? null
                : ResourceKey.m_135785_(Registries.f_256858_, linkDim);
        // Missing master data falls back to this block's own position, matching the constructor.
        this.masterPos = tag.m_128441_("MasterX")
                ? new BlockPos(tag.m_128451_("MasterX"), tag.m_128451_("MasterY"), tag.m_128451_("MasterZ"))
                : f_58858_.m_7949_();
        this.owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.hijackPos = tag.m_128441_("HijackX")
                ? new BlockPos(tag.m_128451_("HijackX"), tag.m_128451_("HijackY"), tag.m_128451_("HijackZ"))
                : null;
        ResourceLocation hijDim = tag.m_128441_("HijackDim") ? ResourceLocation.m_135820_(tag.m_128461_("HijackDim")) : null;
        this.hijackDim = hijDim == null ? null : ResourceKey.m_135785_(Registries.f_256858_, hijDim);
        // m_183515_ always writes these two keys, so any tag saved by this class has them.
        this.hijackUses = tag.m_128451_("HijackUses");
        this.hijackUntil = tag.m_128454_("HijackUntil");
    }

    /**
     * The update tag reuses the full save output, so clients receive link, master, owner and
     * hijack data together.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * The box is built around the master block and adjusted by 1.5 twice, so render culling
     * follows the master position rather than this part's own position.
     */
    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(getMasterPos()).m_82400_(1.5).m_82363_(0.0, 1.5, 0.0);
    }

    /**
     * Delegates to getUpdatePacket so both methods build the same packet.
     */
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
