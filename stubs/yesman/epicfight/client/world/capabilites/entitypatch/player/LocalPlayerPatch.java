// Stand-in for Epic Fight's LocalPlayerPatch: the patch of the player this client controls.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class LocalPlayerPatch extends PlayerPatch {
}
