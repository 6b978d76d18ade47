// Stand-in for Epic Fight's PlayerPatch: a player's combat mode; switching posts ChangePlayerModeEvent.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraftforge.common.MinecraftForge;
import yesman.epicfight.api.forgeevent.ChangePlayerModeEvent;

public class PlayerPatch {

    public enum PlayerMode {
        MINING,
        EPICFIGHT
    }

    private PlayerMode playerMode = PlayerMode.MINING;

    /** As Epic Fight switches modes: the event is posted on the Forge bus, then the mode changes. */
    public void toMode(PlayerMode mode) {
        MinecraftForge.EVENT_BUS.post(new ChangePlayerModeEvent(this, mode));
        playerMode = mode;
    }

    public boolean isEpicFightMode() {
        return playerMode == PlayerMode.EPICFIGHT;
    }
}
