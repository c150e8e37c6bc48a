/*
 * Turns any message that carries searchuuid metadata into a done status update telling the client
 * a search overlay is ready. isApplicableTo selects messages by that key. handleMessage parses the
 * lpiuuid and searchuuid values as UUIDs and sends the update through the orchestrator that
 * configure stores, so configure must run before handleMessage.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.bbn.roger.plugin.BasePlugin;
import com.bbn.roger.plugin.PayloadMapUtils;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.PluginGoal;
import com.bbn.roger.plugin.exception.AbstractPluginException;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(
	author = "RESTORE Team",
	version = "1.0")
public class UnzipCompletionNotifierPlugin implements BasePlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(UnzipCompletionNotifierPlugin.class);

    private static final Set<AttributeDescription> REQUIRED_METADATA = new HashSet<>();
    private static final Set<AttributeDescription> GENERATED_METADATA = new HashSet<>();
    private static final PluginGoal[] PLUGIN_GOALS = new PluginGoal[]{
        new PluginGoal("MESSAGE_GENERATION")
    };
    private static final Set<AttributeDescription> REQUIRED_CONFIG_ATTRS = new HashSet<>();
    private Orchestrator orchestrator;

    @Override
    public void handleMessage(Message msg) throws AbstractPluginException {
        // Both values are cast to String. A missing lpiuuid or an unparsable value makes
        // UUID.fromString throw, and no update is sent.
        String lpiUuidStr = (String)msg.getMetadata("lpiuuid");
	String searchUuidStr = (String)msg.getMetadata("searchuuid");
	LOGGER.info("Search results ready for " + lpiUuidStr + " : " + searchUuidStr);

        // The update carries the LPI and search ids plus the peer id of the message source.
        StatusUpdateMessage suMsg = new StatusUpdateMessage(UUID.fromString(lpiUuidStr), 
		UUID.fromString(searchUuidStr), null, msg.getSource().getPeerId());

	FinderUtils.sendDoneUpdate(orchestrator, "Search overlay available for viewing", suMsg, msg);
    }// handleMessage

    @Override
    public boolean isApplicableTo(Message msg) throws MalformedMetadataException {
	// Only searchuuid is checked here; handleMessage also needs lpiuuid.
	return (msg.getMetadata("searchuuid") != null);
    }

    /**
     * Nothing to set up; the orchestrator is supplied in configure.
     */
    @Override
    public void initialize() throws RogerInstantiationException {
    }

    @Override
    public void configure(Map<String, Object> settings, PluginContext context) throws InsufficientConfigurationException {
        this.orchestrator = context.getOrchestrator();
    }

    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        return REQUIRED_CONFIG_ATTRS;
    }

    @Override
    public Set<AttributeDescription> getGeneratedMessageAttributes() {
        return GENERATED_METADATA;
    }

    @Override
    public PluginGoal[] getGoals() {
        return PLUGIN_GOALS;
    }

    @Override
    public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
        // Accepts any payload type, since handleMessage reads only metadata.
        return PayloadMapUtils.ANY_ANY;
    }

    @Override
    public Set<AttributeDescription> getRequiredMessageAttributes() {
        return REQUIRED_METADATA;
    }

}// class UnzipCompletionNotifierPlugin
