/*
 * Permits travel to the base dimension only while the calling thread is inside allowBase. Each
 * allowBase call raises a per-thread counter before running its action and lowers it in finally,
 * so nested calls stack and an exception still restores the count, and isBaseTravelAllowed reports
 * whether the counter is above zero.
 */
package com.obbemex.rickportal.util;

import java.util.function.Supplier;

/**
 * Счётчик на поток: пока он больше нуля, перемещение в базовое измерение разрешено.
 */
public final class DimAccess {

    /**
     * Being per-thread, an allowBase call on one thread never permits travel on another.
     */
    private static final ThreadLocal<Integer> ALLOW_BASE = ThreadLocal.withInitial(() -> 0);

    private DimAccess() {}

    public static boolean isBaseTravelAllowed() {
        return ALLOW_BASE.get() > 0;
    }

    public static void allowBase(Runnable action) {
        ALLOW_BASE.set(ALLOW_BASE.get() + 1);
        try {
            action.run();
        } finally {
            ALLOW_BASE.set(ALLOW_BASE.get() - 1);
        }
    }

    /**
     * Same counting as the Runnable form, passing through the supplier's result.
     */
    public static <T> T allowBase(Supplier<T> action) {
        ALLOW_BASE.set(ALLOW_BASE.get() + 1);
        try {
            return action.get();
        } finally {
            ALLOW_BASE.set(ALLOW_BASE.get() - 1);
        }
    }
}
