/*
 * Turns a free-text order, in Russian or English keywords, into one of a fixed set of modes, and
 * maps each mode to a translation key. parse lowercases the text and checks keyword groups in a
 * fixed order; the first group with a match decides the mode.
 */
package com.obbemex.rickportal.util;

import javax.annotation.Nullable;

public final class MeeseeksTask {
	public enum Mode {
		FOLLOW,
		KILL,
		DIG_DOWN,
		DIG_FORWARD,
		COLLECT,
		STAY,
		PROTECT,
		/**
		 * Returned when non-blank text matches no keyword.
		 */
		UNKNOWN
	}

	public final Mode mode;
	/**
	 * Trimmed and never null; it keeps the caller's original casing.
	 */
	public final String raw;

	public MeeseeksTask(Mode mode, String raw) {
		this.mode = mode;
		this.raw = raw == null ? "" : raw.trim();
	}

	// Keyword matching is order-sensitive: more specific phrases are checked first
	public static MeeseeksTask parse(@Nullable String text) {
		// Null or blank input defaults to FOLLOW with empty raw text.
		if (text == null || text.isBlank())
			return new MeeseeksTask(Mode.FOLLOW, "");
		String t = text.toLowerCase().trim();
		// For example, "stop digging" contains "stop", so it becomes STAY rather than DIG_FORWARD.
		if (containsAny(t, "стой", "стой здесь", "stand", "stay", "стоп", "stop", "жди", "wait")) {
			return new MeeseeksTask(Mode.STAY, text);
		}
		if (containsAny(t, "копай вниз", "dig down", "mine down", "шахта вниз")) {
			return new MeeseeksTask(Mode.DIG_DOWN, text);
		}
		if (containsAny(t, "копай", "копи", "рой", "dig", "mine", "tunnel", "туннел")) {
			return new MeeseeksTask(Mode.DIG_FORWARD, text);
		}
		if (containsAny(t, "убей", "атакуй", "бей", "kill", "attack", "fight", "уничтож", "hostile")) {
			return new MeeseeksTask(Mode.KILL, text);
		}
		if (containsAny(t, "собери", "принеси", "подбери", "collect", "gather", "loot", "pickup", "лут")) {
			return new MeeseeksTask(Mode.COLLECT, text);
		}
		if (containsAny(t, "защищ", "охраняй", "protect", "guard", "defend")) {
			return new MeeseeksTask(Mode.PROTECT, text);
		}
		if (containsAny(t, "за мной", "следуй", "иди за", "follow", "come", "сюда")) {
			return new MeeseeksTask(Mode.FOLLOW, text);
		}
		// Help-style words checked last also map to PROTECT, so "protect" wins when both appear.
		if (containsAny(t, "помоги", "help", "assist", "работай")) {
			return new MeeseeksTask(Mode.PROTECT, text);
		}
		return new MeeseeksTask(Mode.UNKNOWN, text);
	}

	/**
	 * Plain substring test, not whole words: "welcome" contains "come" and parses as FOLLOW.
	 */
	private static boolean containsAny(String hay, String... needles) {
		for (String n : needles) {
			if (hay.contains(n))
				return true;
		}
		return false;
	}

	/**
	 * Each mode maps to exactly one key, and the switch covers every constant.
	 */
	public String hintKey() {
		return switch (mode) {
			case FOLLOW -> "rickportal.meeseeks.mode.follow";
			case KILL -> "rickportal.meeseeks.mode.kill";
			case DIG_DOWN -> "rickportal.meeseeks.mode.dig_down";
			case DIG_FORWARD -> "rickportal.meeseeks.mode.dig_forward";
			case COLLECT -> "rickportal.meeseeks.mode.collect";
			case STAY -> "rickportal.meeseeks.mode.stay";
			case PROTECT -> "rickportal.meeseeks.mode.protect";
			case UNKNOWN -> "rickportal.meeseeks.mode.unknown";
		};
	}
}
