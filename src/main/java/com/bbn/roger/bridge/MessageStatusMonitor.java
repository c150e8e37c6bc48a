package com.bbn.roger.bridge;

import com.bbn.roger.disruption_tolerance.DisruptionToleranceCleanup;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.Message;
import com.bbn.roger.plugin.PluginType;

/**
 * Receives the delivery and connectivity outcomes for each message and endpoint. The
 * directDestination string names the endpoint actually used, which may be an aggregating server
 * rather than the final entity.
 */
public interface MessageStatusMonitor {

	/**
	 * Records the success of a Message after it was sent, along with the plugin used and which endpoint
	 * @param message The message that was sent
	 * @param plugin The plugin instance that sent the message
	 * @param directDestination The name of the endpoint the Message was delivered to (ex: clients are aggregated under a Server Name, the Server Name would be returned as the directDestination)
	 */
	public void sendMessageSucceeded(Message message, PluginType plugin, String directDestination);
	
	/**
	 * Records that a message has failed delivery for a given plugin
	 * @param message The name of the message attempted to be sent
	 * @param plugin The plugin whose destination prevented the Message from being sent
	 * @param directDestination The name of the endpoint the Message attempted to be delivered to (ex: clients are aggregated under a Server Name, the Server Name would be returned as the directDestination)
	 */
	public void sendMessageFailed(Message message, PluginType plugin, String directDestination);
	
	/**
	 * Records that a message has failed delivery for a given plugin as a result of an exception being thrown
	 * @param message The name of the message attempted to be sent
	 * @param plugin The plugin whose destination prevented the Message from being sent
	 * @param directDestination The name of the endpoint the Message attempted to be delivered to (ex: clients are aggregated under a Server Name, the Server Name would be returned as the directDestination)
	 * @param ex The error that occured while trying to send the Message
	 */
	public void sendMessageFailed(Message message, PluginType plugin, String directDestination, Throwable ex);
	
	/**
	 * Records that an addressable entity has become disconnected
	 * @param entity The entity that became disconnected
	 * @param plugin The plugin used to connect to the entity
	 * @param directDestination The endpoint for the disconnnected connection
	 */
	public void connectivityLost(AddressableEntity entity, PluginType plugin, String directDestination);
	
	/**
	 * Records that an addressable entity has become disconnected
	 * @param entity The entity that became disconnected
	 * @param plugin The plugin used to connect to the entity
	 * @param directDestination The endpoint for the disconnnected connection
	 * @param ex The error causing the disconnect
	 */
	public void connectivityLost(AddressableEntity entity, PluginType plugin, String directDestination, Throwable ex);
	
	/**
	 * The entity is not expected back. The flag picks what to clear: the CLEANUP_CONNECTIONS or
	 * CLEANUP_CACHE value of DisruptionToleranceCleanup.
	 */
	public void connectivityLostPermanently(AddressableEntity entity, DisruptionToleranceCleanup cleanupFlag);
	
	/**
	 * A close the endpoint asked for, which is distinct from connectivityLost. The plugin that
	 * held the connection is known here.
	 */
	public void connectionClosedGracefully(AddressableEntity entity, PluginType plugin, String directDestination);
	
	/**
	 * The same as the overload above, for callers that do not know which plugin held the
	 * connection.
	 */
	public void connectionClosedGracefully(AddressableEntity entity, String directDestination);
	
	
	/**
	 * Records that an addressable entity has become connected. This should be called immediately after the connection has been established,
	 * not necessarily when there's data to send. If an endpoint entity was not connected before, this method will only be called once, even
	 * if <code>connectivityConfirmed</code> is called multiple times
	 * @param entity The entity that is connected
	 * @param plugin The plugin used to connect to the entity
	 * @param directDestination The endpoint used for the connection
	 */
	public void connectivityConfirmed(AddressableEntity entity, PluginType plugin, String directDestination);
	
	/**
	 * Puts the origin and destination on the same dependency graph realm. This does not
	 * perform any validation on the direction of the dependency; that is up to the client.
	 * @param connectedEndpoint an entity connecting to otherDependentEndpoint
	 * @param otherDependentEndpoint an entity that connectedEndpoint is connecting to
	 */
	void newConnectivityLink(AddressableEntity connectedEndpoint, AddressableEntity otherDependentEndpoint);
}
