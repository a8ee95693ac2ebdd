/*
 * Persists per-level state for a generated base: a built flag, loot and structure version numbers,
 * and a portal anchor position. get passes load, the no-argument constructor and NAME to the
 * level's storage, so saved data is read back through load while a new instance starts unbuilt, at
 * versions 0 and with the default anchor. m_7176_ writes the same tag keys that load reads, and
 * each setter calls m_77762_ after changing its field.
 */
package com.obbemex.rickportal.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved marker for the base structure: whether it has been built, which loot and
 * structure versions it was built with, and where its portal anchor is.
 */
public class ObbemexBaseData extends SavedData {

    public static final String NAME = "rickportal_obbemex_base";

    /**
     * A new instance holds 0 for both stored versions, so it never matches these constants (3 and
     * 8) until the setters record them.
     */
    public static final int LOOT_VERSION = 3;
    public static final int STRUCTURE_VERSION = 8;

    private boolean built;
    private int lootVersion;
    private int structureVersion;
    /**
     * Default for new instances and for saves whose tag lacks AnchorX.
     */
    private BlockPos portalAnchor = new BlockPos(0, 65, 0);

    public static ObbemexBaseData get(ServerLevel level) {
        return level.m_8895_().m_164861_(ObbemexBaseData::load, ObbemexBaseData::new, NAME);
    }

    public static ObbemexBaseData load(CompoundTag tag) {
        ObbemexBaseData data = new ObbemexBaseData();
        data.built = tag.m_128471_("Built");
        data.lootVersion = tag.m_128451_("LootVersion");
        data.structureVersion = tag.m_128451_("StructureVersion");
        // Only AnchorX is tested; when it is present, Y and Z are read with it, otherwise the
        // default (0, 65, 0) is kept.
        if (tag.m_128441_("AnchorX")) {
            data.portalAnchor = new BlockPos(tag.m_128451_("AnchorX"), tag.m_128451_("AnchorY"), tag.m_128451_("AnchorZ"));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Built", built);
        tag.m_128405_("LootVersion", lootVersion);
        tag.m_128405_("StructureVersion", structureVersion);
        tag.m_128405_("AnchorX", portalAnchor.m_123341_());
        tag.m_128405_("AnchorY", portalAnchor.m_123342_());
        tag.m_128405_("AnchorZ", portalAnchor.m_123343_());
        return tag;
    }

    public boolean isBuilt() {
        return built;
    }

    public void setBuilt(boolean built) {
        this.built = built;
        this.m_77762_();
    }

    public int lootVersion() {
        return lootVersion;
    }

    public void setLootVersion(int version) {
        this.lootVersion = version;
        this.m_77762_();
    }

    public int structureVersion() {
        return structureVersion;
    }

    public void setStructureVersion(int version) {
        this.structureVersion = version;
        this.m_77762_();
    }

    public BlockPos portalAnchor() {
        return portalAnchor;
    }

    public void setPortalAnchor(BlockPos pos) {
        // The stored anchor is the result of m_7949_ on the argument, not the argument itself.
        this.portalAnchor = pos.m_7949_();
        this.m_77762_();
    }
}
