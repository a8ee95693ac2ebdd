// Stand-in for MutableComponent (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network.chat;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text, key; private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;
    private MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }
    static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args == null ? new Object[0] : args); }
    public String getKey() { return key; }
    public Object[] getArgs() { return args; }
    public Style m_7383_() { return style; } // getStyle
    public List<Component> m_7360_() { return siblings; } // getSiblings
    public MutableComponent m_6881_() { MutableComponent c = new MutableComponent(text, key, args); c.style = style; c.siblings.addAll(siblings); return c; } // copy
    public MutableComponent m_6879_() { return new MutableComponent(text, key, args); } // plainCopy
    public MutableComponent m_6270_(Style s) { style = s; return this; } // setStyle
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; } // append
    public MutableComponent m_130946_(String s) { return m_7220_(literal(s)); } // append(String)
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; } // withStyle(op)
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; } // withStyle(ChatFormatting)
    public MutableComponent m_130944_(ChatFormatting... fs) { style = style.m_131152_(fs); return this; } // withStyle(ChatFormatting...)
    public String contentString() { return text != null ? text : format(Lang.get(key), args); }
    public String getString() { StringBuilder b = new StringBuilder(contentString()); for (Component c : siblings) b.append(c.getString()); return b.toString(); }
    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key) && java.util.Arrays.equals(m.args, args) && m.siblings.equals(siblings) && m.style.equals(style); }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, siblings, style); }

    private static final Pattern FMT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static String format(String pattern, Object[] args) {
        Matcher m = FMT.matcher(pattern); StringBuilder b = new StringBuilder(); int last = 0, next = 0;
        while (m.find()) {
            b.append(pattern, last, m.start()); last = m.end();
            if (m.group(2).equals("%")) { b.append('%'); continue; }
            // Any letter after % counts as an argument slot here, and an index outside args (such
            // as %3$s with two args) just adds nothing; the game's translatable contents accept
            // only s, and on a bad letter or index they show the whole translated pattern
            // unformatted.
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (i >= 0 && i < args.length) { Object a = args[i]; b.append(a instanceof Component c ? c.getString() : String.valueOf(a)); }
        }
        return b.append(pattern.substring(last)).toString();
    }

    static final class Lang {
        private static Map<String, String> table;
        static String get(String key) { String v = table().get(key); return v != null ? v : key.startsWith("entity.minecraft.") ? vanillaName(key.substring(17)) : key; }
        private static String vanillaName(String id) { StringBuilder b = new StringBuilder(); for (String w : id.split("_")) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)); return b.toString(); } // vanilla entity names (the game's lang is not here): zombie -> Zombie
        static synchronized Map<String, String> table() {
            if (table != null) return table;
            Map<String, String> t = new HashMap<>();
            java.util.Set<File> roots = new java.util.LinkedHashSet<>();
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!entry.isEmpty()) roots.add(new File(entry));
            for (String marker : new String[]{"pack.mcmeta", "META-INF/mods.toml"}) { // class loaders that do not show up on java.class.path (e.g. surefire manifest jars)
                try {
                    for (Enumeration<java.net.URL> urls = MutableComponent.class.getClassLoader().getResources(marker); urls.hasMoreElements();) {
                        java.net.URL u = urls.nextElement(); String path = u.toURI().getSchemeSpecificPart();
                        if ("file".equals(u.getProtocol())) roots.add(new File(path.substring(0, path.length() - marker.length())));
                        else if ("jar".equals(u.getProtocol()) && path.startsWith("file:")) roots.add(new File(java.net.URI.create(path.substring(0, path.indexOf("!/")))));
                    }
                } catch (Exception ignored) { }
            }
            for (File f : roots) {
                try {
                    if (f.isDirectory()) {
                        Path assets = f.toPath().resolve("assets");
                        if (!Files.isDirectory(assets)) continue;
                        try (Stream<Path> ns = Files.list(assets)) {
                            for (Path p : (Iterable<Path>) ns::iterator) { Path lang = p.resolve("lang/en_us.json"); if (Files.isRegularFile(lang)) t.putAll(parse(Files.readString(lang, StandardCharsets.UTF_8))); }
                        }
                    } else if (f.isFile() && f.getName().endsWith(".jar")) {
                        try (ZipFile z = new ZipFile(f)) {
                            for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements();) {
                                ZipEntry e = en.nextElement();
                                if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) try (InputStream in = z.getInputStream(e)) { t.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))); }
                            }
                        }
                    }
                } catch (Exception ignored) { }
            }
            return table = t;
        }
        static Map<String, String> parse(String s) { // a flat JSON object of strings
            Map<String, String> out = new HashMap<>(); int[] i = {0};
            skip(s, i); if (i[0] >= s.length() || s.charAt(i[0]) != '{') return out; i[0]++;
            while (true) {
                skip(s, i); if (i[0] >= s.length() || s.charAt(i[0]) == '}') break;
                String k = str(s, i); skip(s, i); i[0]++; skip(s, i);
                String v = s.charAt(i[0]) == '"' ? str(s, i) : raw(s, i);
                out.put(k, v); skip(s, i); if (i[0] < s.length() && s.charAt(i[0]) == ',') i[0]++;
            }
            return out;
        }
        private static void skip(String s, int[] i) { while (i[0] < s.length() && Character.isWhitespace(s.charAt(i[0]))) i[0]++; }
        private static String raw(String s, int[] i) { int st = i[0]; while (i[0] < s.length() && ",}".indexOf(s.charAt(i[0])) < 0) i[0]++; return s.substring(st, i[0]).trim(); }
        private static String str(String s, int[] i) {
            StringBuilder b = new StringBuilder(); i[0]++;
            while (i[0] < s.length()) {
                char c = s.charAt(i[0]++);
                if (c == '"') break;
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i[0]++);
                switch (e) {
                    case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r'); case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16)); i[0] += 4; }
                    default -> b.append(e);
                }
            }
            return b.toString();
        }
    }
}
