package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.client.ClientLoreCache;
import com.obbemex.rickportal.client.ControlsScreen;
import com.obbemex.rickportal.client.ModKeybinds;
import com.obbemex.rickportal.util.DimPortal;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** Lore (CitadelLore): unlocked once with a message, sent whole to the client at login, kept on respawn, listed in the controls screen (H). */
class LoreTest {
    static long unlockMessages(String title) {
        // Counts exact matches, so a second unlock of the same title would give 2.
        return Game.mc().messages.stream().filter(m -> m.equals("[ACTION BAR] Lore unlocked: " + title)).count();
    }

    /** The controls screen opened with key H, read while scrolling it down notch by notch: the strings it shows. */
    static List<String> controlsScreenText() {
        Game.press(ModKeybinds.OPEN_CONTROLS);
        ControlsScreen screen = assertInstanceOf(ControlsScreen.class, Game.mc().f_91080_);
        GuiGraphics g = new GuiGraphics();
        // Drawn before each downward scroll; the strings of every draw pile up in g, so all text
        // ever scrolled into view is returned.
        for (int notch = 0; notch < 200; notch++) {
            screen.m_88315_(g, 0, 0, 0);
            screen.m_6050_(0, 0, -1);
        }
        Game.mc().m_91152_(null);
        return g.strings;
    }

    @Test
    void loreUnlocksOnceReachesTheClientAtLoginAndShowsUnderKeyH() {
        Game.reset(6000.5, -60, 40.5, 0, 0);
        // The lore tag is removed and the messages cleared, so unlocks are counted from zero.
        Game.player().getPersistentData().m_128473_("RickPortalLore");
        Game.mc().messages.clear();
        PocketDimTest.travel(DimPortal.THRALL_REALM, 40.5);
        assertEquals(1, unlockMessages("Thrall Realm"), "travelling into the thrall realm unlocks its entry");
        PocketDimTest.travel(DimPortal.THRALL_REALM, 44.5);
        assertEquals(1, unlockMessages("Thrall Realm"), "only once");

        // log out and back in on a fresh client (nothing cached): the login sends the whole list
        Game.reset(6000.5, -60, 40.5, 0, 0);
        // The client cache is then emptied, so after the join only the login can have filled it.
        Game.SERVER.m_6846_().m_11286_(Game.player());
        ClientLoreCache.set(List.of());
        Main.join("Player");
        Game.tick(1);
        // A list comparison, so the order of entries is checked as well.
        assertEquals(List.of("gun_first", "thrall_dim"), ClientLoreCache.all());

        // die and press Respawn: the respawned player keeps its entries, and its client gets them
        Game.player().m_6074_();
        Game.tick(1);
        // Emptied after death and before Respawn, so these entries can only come from the respawn.
        ClientLoreCache.set(List.of());
        Game.mc().f_91074_.respawn();
        Game.tick(1);
        assertEquals(List.of("gun_first", "thrall_dim"), ClientLoreCache.all());
        List<String> shown = controlsScreenText();
        assertTrue(shown.contains("Thrall Realm") && shown.contains("Where bound minds go to wait."), shown.toString());
        assertFalse(shown.contains("Arena Champion"), "an entry still locked is not listed");
    }

    @Test
    void withNothingUnlockedTheLoreSectionSaysSo() {
        Game.reset(6000.5, -60, 48.5, 0, 0);
        // With the tag removed and a fresh login, the client receives an empty list.
        Game.player().getPersistentData().m_128473_("RickPortalLore");
        Game.SERVER.m_6846_().m_11286_(Game.player());
        Main.join("Player");
        Game.tick(1);
        assertTrue(ClientLoreCache.all().isEmpty());
        assertTrue(controlsScreenText().contains("Nothing unlocked yet."));
    }
}
