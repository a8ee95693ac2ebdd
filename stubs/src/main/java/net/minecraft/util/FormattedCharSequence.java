// Stand-in for FormattedCharSequence (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.util;

public interface FormattedCharSequence {
}
