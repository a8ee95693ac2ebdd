package com.obbemex.rickportal;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The stand-in game as the tests play it: started once, as the launcher starts it, with one local player. */
final class Game {
    /**
     * Started once for the whole test run, so every test shares one world and one player; each
     * test calls reset first and keeps to its own coordinates.
     */
    static final MinecraftServer SERVER = Main.start();

    static Minecraft mc() { return Minecraft.m_91087_(); }

    /**
     * Looked up on every call; tests read it again after travel or respawn instead of keeping an
     * older reference.
     */
    static ServerPlayer player() { return mc().serverPlayer(); }

    static ServerLevel level(net.minecraft.resources.ResourceKey<Level> key) { return SERVER.m_129880_(key); }

    static ServerLevel overworld() { return level(Level.f_46428_); }

    /** Server and client ticks, as the game runs them. */
    static void tick(int n) {
        // A count of zero or less runs no tick at all.
        for (int i = 0; i < n; i++) {
            SERVER.tickServer();
            mc().tick();
        }
    }

    /** A fresh start for one test: the player in the overworld at (x, y, z) looking (yaw, pitch), empty-handed, healed. */
    static ServerPlayer reset(double x, double y, double z, float yaw, float pitch) {
        mc().m_91152_(null);
        ServerPlayer p = player();
        // The cross-level call is made only when the player is elsewhere; the next line places the
        // player in both cases.
        if (p.m_9236_() != overworld()) p.m_8999_(overworld(), x, y, z, yaw, pitch);
        p.m_7678_(x, y, z, yaw, pitch);
        p.m_150109_().m_6211_();
        p.m_21219_();
        // Covers every registered item, mod items included, so a use in one test cannot hold up
        // the same item in a later test.
        for (Item item : net.minecraftforge.registries.ForgeRegistries.ITEMS) p.m_36335_().m_41527_(item);
        p.m_21153_(p.m_21233_());
        p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        // One tick so the client sees the reset before the test acts; the player is read again
        // rather than returning p.
        tick(1);
        return player();
    }

    static ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        // The caller gets back the very stack put in the hand, so changes made to it apply to the
        // held item.
        player().m_21008_(InteractionHand.MAIN_HAND, stack);
        tick(1);
        return stack;
    }

    static ItemStack wear(EquipmentSlot slot, Item item) {
        ItemStack stack = new ItemStack(item);
        player().m_8061_(slot, stack);
        tick(1);
        return stack;
    }

    /** One click of a key, then a tick in which the client handles it. */
    static void press(KeyMapping key) {
        key.press();
        tick(1);
        // Released only after the tick, so the key counts as pressed during exactly one tick.
        key.release();
    }

    static void rightClick() {
        mc().startUseItem();
        tick(1);
    }

    static void sneakRightClick() {
        mc().f_91066_.f_92090_.press();
        // The sneak key is held for a tick before the use, so the sneak is in effect when the use
        // is handled.
        tick(1);
        rightClick();
        mc().f_91066_.f_92090_.release();
        tick(1);
    }

    static String lastMessage() {
        // An empty list gives "" rather than throwing, so an assertion fails on the text instead.
        return mc().messages.isEmpty() ? "" : mc().messages.get(mc().messages.size() - 1);
    }

    private Game() {}
}
