// Stand-in for Component (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();
    Style m_7383_(); // getStyle
    List<Component> m_7360_(); // getSiblings
    MutableComponent m_6881_(); // copy
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); } // literal
    static MutableComponent m_237119_() { return MutableComponent.literal(""); } // empty
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); } // translatable
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); } // translatable(key, args)
}
