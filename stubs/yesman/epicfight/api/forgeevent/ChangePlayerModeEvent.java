// Stand-in for Epic Fight's ChangePlayerModeEvent: a player patch about to switch to a mode.
package yesman.epicfight.api.forgeevent;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ChangePlayerModeEvent {

    private final PlayerPatch playerPatch;
    private final PlayerPatch.PlayerMode playerMode;

    public ChangePlayerModeEvent(PlayerPatch playerPatch, PlayerPatch.PlayerMode playerMode) {
        this.playerPatch = playerPatch;
        this.playerMode = playerMode;
    }

    public PlayerPatch getPlayerPatch() {
        return playerPatch;
    }

    public PlayerPatch.PlayerMode getPlayerMode() {
        return playerMode;
    }
}
