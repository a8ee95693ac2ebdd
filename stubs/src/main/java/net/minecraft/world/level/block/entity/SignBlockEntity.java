// Stand-in for SignBlockEntity (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText front = new SignText(), back = new SignText();
    public SignBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58924_, pos, state); }
    public SignText m_277157_(boolean isFront) { return isFront ? front : back; } // getText
    public boolean m_276956_(SignText text, boolean isFront) { if (isFront) front = text; else back = text; m_6596_(); return true; } // setText
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); save(tag, "front_text", front); save(tag, "back_text", back); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); front = load(tag, "front_text"); back = load(tag, "back_text"); }
    /**
     * Each line is saved as plain text under its own key, while the game's codec saves the
     * messages as JSON along with colour and glow.
     */
    private static void save(CompoundTag tag, String key, SignText text) { CompoundTag t = new CompoundTag(); for (int i = 0; i < 4; i++) t.m_128359_("line" + i, text.m_276945_(i, false).getString()); tag.m_128365_(key, t); }
    private static SignText load(CompoundTag tag, String key) {
        SignText text = new SignText();
        if (tag.m_128423_(key) instanceof CompoundTag t) for (int i = 0; i < 4; i++) text = text.m_276913_(i, Component.m_237113_(t.m_128461_("line" + i)));
        return text;
    }
}
