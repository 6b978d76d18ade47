// Stand-in for Better Combat's BetterCombatClient: whether BC handles the client's attacks.
package net.bettercombat.client;

public final class BetterCombatClient {

    public static boolean ENABLED = true;

    private BetterCombatClient() {
    }
}
