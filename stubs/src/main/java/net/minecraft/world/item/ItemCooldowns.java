// Stand-in for ItemCooldowns (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>(); // item -> {start tick, end tick}
    private int tickCount;
    public boolean m_41519_(Item item) { return m_41521_(item, 0F) > 0F; } // isOnCooldown
    public float m_41521_(Item item, float partialTick) { // getCooldownPercent
        int[] c = cooldowns.get(item);
        if (c == null) return 0F;
        float total = c[1] - c[0], left = c[1] - (tickCount + partialTick);
        return Math.max(0F, Math.min(1F, left / total));
    }
    public void m_41518_() { tickCount++; cooldowns.values().removeIf(c -> c[1] <= tickCount); } // tick
    public void m_41524_(Item item, int ticks) { if (ticks > 0) cooldowns.put(item, new int[] {tickCount, tickCount + ticks}); else cooldowns.remove(item); } // addCooldown
    public void m_41527_(Item item) { cooldowns.remove(item); } // removeCooldown
    public void copyFrom(ItemCooldowns server) { cooldowns.clear(); cooldowns.putAll(server.cooldowns); tickCount = server.tickCount; } // what the server's cooldown packets tell the client
}
