// Stand-in for BlockTags (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    private static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.m_135788_(new ResourceLocation("minecraft", "block"));
    public static final TagKey<Block> f_13035_ = create("leaves"); // LEAVES
    public static final TagKey<Block> f_13047_ = create("ice"); // ICE
    public static final TagKey<Block> f_13049_ = create("impermeable"); // IMPERMEABLE
    public static final TagKey<Block> f_13089_ = create("wool"); // WOOL
    private static Map<TagKey<Block>, Set<Block>> members;
    private static TagKey<Block> create(String name) { return TagKey.m_203882_(BLOCK, new ResourceLocation("minecraft", name)); }
    /**
     * Members here are fixed lists built on first use; in the game tag contents come from
     * data-pack tag files, so blocks a data pack adds to these tags give false here.
     */
    private static synchronized Map<TagKey<Block>, Set<Block>> members() {
        if (members == null) {
            members = new HashMap<>();
            members.put(f_13035_, Set.of(Blocks.f_50050_, Blocks.f_50051_, Blocks.f_50052_, Blocks.f_50053_, Blocks.f_50054_, Blocks.f_50055_, Blocks.f_152470_, Blocks.f_152471_));
            members.put(f_13047_, Set.of(Blocks.f_50126_, Blocks.f_50354_, Blocks.f_50568_, Blocks.f_50449_));
            members.put(f_13049_, Set.of(Blocks.f_50058_, Blocks.f_152498_, Blocks.f_50147_, Blocks.f_50148_, Blocks.f_50202_, Blocks.f_50203_, Blocks.f_50204_, Blocks.f_50205_,
                Blocks.f_50206_, Blocks.f_50207_, Blocks.f_50208_, Blocks.f_50209_, Blocks.f_50210_, Blocks.f_50211_, Blocks.f_50212_, Blocks.f_50213_, Blocks.f_50214_, Blocks.f_50215_));
            members.put(f_13089_, Set.of(Blocks.f_50041_, Blocks.f_50042_, Blocks.f_50096_, Blocks.f_50097_, Blocks.f_50098_, Blocks.f_50099_, Blocks.f_50100_, Blocks.f_50101_,
                Blocks.f_50102_, Blocks.f_50103_, Blocks.f_50104_, Blocks.f_50105_, Blocks.f_50106_, Blocks.f_50107_, Blocks.f_50108_, Blocks.f_50109_));
        }
        return members;
    }
    public static boolean contains(TagKey<Block> tag, Block block) { Set<Block> s = members().get(tag); return s != null && s.contains(block); }
}
