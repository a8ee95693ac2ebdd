// Stand-in for PlayerAnimationRegistry (the game and its libraries are not available here): only what rickportal calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

/**
 * Loads each animation lazily from the classpath and caches it, a null result included, while the
 * library loads all of them on resource reload. Only the loop flag and two ticks are read here, by
 * pattern.
 */
public class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new HashMap<>();

    public static synchronized KeyframeAnimation getAnimation(ResourceLocation id) {
        if (!ANIMATIONS.containsKey(id)) ANIMATIONS.put(id, load(id));
        return ANIMATIONS.get(id);
    }

    private static KeyframeAnimation load(ResourceLocation id) { // assets/<ns>/player_animation/<path>.json (emotecraft format: emote.isLoop, endTick, stopTick)
        String path = "assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            int end = intField(json, "endTick", 0);
            return new KeyframeAnimation(id.m_135815_(), "true".equals(field(json, "isLoop")), end, intField(json, "stopTick", end + 1));
        } catch (IOException e) {
            return null;
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([\\w.\\-]+)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static int intField(String json, String name, int def) {
        String v = field(json, name);
        try { return v == null ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }
}
