/*
 * Keeps each player's money in a map held only in memory, keyed by UUID. The first read of any
 * UUID stores and returns the 100.0 starting balance, and that includes the reads inside add and
 * take.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EconomyManager {
    private static final Map<UUID, Double> balances = new HashMap<>();
    private static final double STARTING_BALANCE = 100.0;

    public static double getBalance(UUID uuid) {
        return balances.computeIfAbsent(uuid, k -> STARTING_BALANCE);
    }

    public static void addBalance(UUID uuid, double amount) {
        balances.put(uuid, getBalance(uuid) + amount);
    }

    /**
     * Fails with no change when the balance is short: a balance of 30.0 against an amount of 50.0
     * returns false.
     */
    public static boolean takeBalance(UUID uuid, double amount) {
        if (getBalance(uuid) >= amount) {
            balances.put(uuid, getBalance(uuid) - amount);
            return true;
        }
        return false;
    }

    /**
     * Negative amounts are stored as 0.
     */
    public static void setBalance(UUID uuid, double amount) {
        balances.put(uuid, Math.max(0, amount));
    }
}
