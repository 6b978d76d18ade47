// Stand-in for Forge 47's ClientPlayerNetworkEvent: LoggingIn is posted when the local player joins a world.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {

    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
