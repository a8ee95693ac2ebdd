/*
 * Holds the static brand strings the title screen reads: a handle and display name, target URLs,
 * the link buttons built from them, and the project titles shown in a side card. The private
 * constructor keeps the class from being instantiated.
 */
package com.obbemex.rickportal.client;

/**
 * Единый публичный бренд мода — все контакты и ссылки здесь.
 */
public final class ObbemexBrand {
    private ObbemexBrand() {
    }

    public static final String HANDLE = "portaldev";
    public static final String DISPLAY = "Portal Dev";
    public static final String SITE = "https://www.site.example";
    public static final String SITE_FALLBACK = "https://site-fallback.example";

    public static final String TG_PROFILE = "https://t.me/portaldev";
    public static final String TG_CHANNEL = "https://channel.example";
    public static final String TG_BOT = "https://bot.example";
    public static final String TG_PORTAL = "https://portal.example";

    /**
     * Array order sets the left-to-right order of the link buttons on the title screen, and each
     * added entry widens the centred row by 82 px.
     */
    public static final Link[] LINKS = {
        new Link("Site", "www.site.example", SITE),
        new Link("Portal", "portal.example", TG_PORTAL),
        new Link("Channel", "channel.example", TG_CHANNEL),
        new Link("Bot", "bot.example", TG_BOT),
        new Link("Telegram", "t.me/portaldev", TG_PROFILE),
    };

    public record Link(String label, String sub, String url) {
    }

    /**
     * Listed top to bottom in the right card, which stops drawing titles once the next one would
     * pass the panel's lower limit.
     */
    public static final Project[] PROJECTS = {
        new Project("www.site.example"),
        new Project("bot.example"),
        new Project("channel.example"),
        new Project("portal.example"),
        new Project("portaldev Osint"),
        new Project("Evil Morty Tech"),
        new Project("portaldev Drop"),
        new Project("Auto Black Flash"),
        new Project("Roblox Zapret"),
    };

    public record Project(String title) {
    }
}
