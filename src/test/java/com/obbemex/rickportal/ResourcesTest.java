/*
 * Checks what the mod ships in src/main/resources against what its code asks for. Every dimension
 * key must resolve to a loaded level. Every translation key that the sources name or build from
 * ids must translate, and a real gun message must reach the player with no raw key in it. The
 * translation test reads the Java sources under src/main/java by relative path, so it must run
 * from the project root.
 */
package com.obbemex.rickportal;

import static org.junit.jupiter.api.Assertions.*;

import com.obbemex.rickportal.ability.EyeAbility;
import com.obbemex.rickportal.item.ModItems;
import com.obbemex.rickportal.util.CitadelLore;
import com.obbemex.rickportal.util.CosmeticSkins;
import com.obbemex.rickportal.util.DimPortal;
import com.obbemex.rickportal.util.TimePrison;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** What the mod ships in src/main/resources, as the stand-in game reads it. */
class ResourcesTest {

    @Test
    void everyDimensionKeyInTheCodeHasALevel() throws Exception {
        // 15 counts the time prison plus every ResourceKey field of DimPortal, so adding or
        // removing such a field breaks this count until it is updated.
        List<ResourceKey<Level>> keys = new ArrayList<>(List.of(TimePrison.TIME_PRISON));
        for (var field : DimPortal.class.getFields()) {
            if (field.getType() == ResourceKey.class) keys.add((ResourceKey<Level>) field.get(null));
        }
        assertEquals(15, keys.size());
        for (ResourceKey<Level> key : keys) assertNotNull(Game.level(key), key.toString());
    }

    @Test
    void everyTranslationKeyTheCodeUsesIsInTheLangFile() throws IOException {
        Game.player();
        TreeSet<String> keys = new TreeSet<>();
        // Captures quoted literals that are category-prefixed mod keys, plain keys starting with
        // rickportal. and ending in a letter, digit or underscore, and the keybind category.
        Pattern literal = Pattern.compile("\"((?:rickportal|key|item|block|entity|effect|itemGroup)\\.rickportal[a-z_.]*|rickportal\\.[a-z0-9_.]*[a-z0-9_]|key\\.categories\\.rickportal)\"");
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = literal.matcher(Files.readString(file));
                while (m.find()) keys.add(m.group(1));
            }
        }
        keys.removeIf(k -> k.endsWith(".") || k.endsWith("_") // prefixes of built keys
                || k.startsWith("rickportal.") && k.split("\\.").length < 3); // ids such as "rickportal.main" are not keys
        // Keybind names appear only as mapping("...") arguments in ModKeybinds, so each name is
        // turned into key.rickportal.<name>.
        Matcher mapping = Pattern.compile("mapping\\(\"([a-z_]+)\"").matcher(Files.readString(Path.of("src/main/java/com/obbemex/rickportal/client/ModKeybinds.java")));
        while (mapping.find()) keys.add("key.rickportal." + mapping.group(1));
        // Registry entries add their description ids; those of vanilla entries, which contain
        // .minecraft., are dropped below.
        ForgeRegistries.ITEMS.getValues().forEach(i -> keys.add(i.m_5524_()));
        ForgeRegistries.ENTITY_TYPES.getValues().forEach(t -> keys.add(t.m_20675_()));
        ForgeRegistries.MOB_EFFECTS.getValues().forEach(e -> keys.add(e.m_19481_()));
        keys.removeIf(k -> k.contains(".minecraft."));
        List<String> missing = new ArrayList<>();
        // A key without a lang entry translates to itself, so an unchanged string marks it
        // missing.
        for (String key : keys) if (Component.m_237115_(key).getString().equals(key)) missing.add(key);
        // the keys the code builds from names
        List<Component> built = new ArrayList<>();
        for (EyeAbility a : EyeAbility.values()) {
            built.add(a.displayName());
            built.add(Component.m_237115_("rickportal.ability." + a.id() + ".desc"));
        }
        for (String id : CitadelLore.ORDER) {
            built.add(Component.m_237115_("rickportal.lore." + id + ".title"));
            built.add(Component.m_237115_("rickportal.lore." + id + ".body"));
        }
        for (String skin : CosmeticSkins.GUN_SKINS) built.add(CosmeticSkins.label(skin));
        for (String skin : CosmeticSkins.EYE_SKINS) built.add(CosmeticSkins.label(skin));
        // Built components are checked by their output: one that still begins with rickportal. was
        // not translated.
        for (Component c : built) if (c.getString().startsWith("rickportal.")) missing.add(c.getString());
        assertEquals(List.of(), missing);
    }

    @Test
    void aPortalGunMessageReachesThePlayerAsEnglish() {
        // Pitch 90 looks straight down, so the right-click fires at the floor under the player.
        Game.reset(900.5, -60, 0.5, 0, 90);
        Game.hold(ModItems.PORTAL_GUN.get());
        Game.mc().messages.clear();
        Game.rightClick();
        assertFalse(Game.mc().messages.isEmpty());
        // Each line is checked on its own, and a raw key anywhere in it fails the test.
        for (String line : Game.mc().messages) assertFalse(line.contains("rickportal."), line);
    }
}
