/*
 * Handles requests whose URI starts with /FINDER/deleteSearch. It reads the instance and search
 * ids from message metadata, takes the instance's write lock from the storage plugin, loads the
 * instance and scans its stored searches for the matching id. On a match it removes the search
 * from both the instance and storage, stores the updated instance and sends a done update. It
 * returns true only in that case; an unknown instance, a search not found, or an IOException sends
 * an error response and returns false, and configure must run first to set the storage plugin and
 * orchestrator.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.osppre.core_interface.FinderConstants;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.PluginGoal;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.search.SearchInfo;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Plugin(author = "Pat Placeholder",
        description = "Plugin to remove searches",
        dependencies = {})
public class SearchRemoverPlugin implements FilterPlugin {

  public static final String SEARCH_STORAGE_PLUGIN_NAME = "search storage plugin name";

  private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();
  private static final Set<AttributeDescription> REQ_ATTRS = new HashSet<>();
  private static final Logger LOGGER = LoggerFactory.getLogger(SearchRemoverPlugin.class);
  // A custom "CRUD" goal rather than one of the PluginGoal constants.
  private static final PluginGoal[] GOALS = new PluginGoal[] {new PluginGoal("CRUD")};

  static {
      //the storage plugin the scenario/search data will be saved to
      CONFIG_ATTRS.add(
              new AttributeDescription(SEARCH_STORAGE_PLUGIN_NAME,
                      "name of a plugin to store SearchScenarios and Searches",
                      true,
                      String.class,
                      false));
      // lpi UUID required
      REQ_ATTRS.add(FinderConstants.REQUIRE_LPI_UUID);
      // search UUID required
      REQ_ATTRS.add(FinderConstants.REQUIRE_SEARCH_UUID);
      REQ_ATTRS.add(FinderConstants.HTTP_REQ_ATTR);
  }

  private Orchestrator orchestrator;
  private StoreScenariosAndSearchesPlugin storagePlugin;

  // Left empty because this plugin parses no payload and so needs no mapper.
  @Override
  public void initialize() throws RogerInstantiationException {
  }

  @Override
  public void configure(Map<String, Object> config, PluginContext pluginContext)
          throws InsufficientConfigurationException {
    // get search results storage plugin
    try {
      // Same lookup as in SearchCreatorPlugin: a non-String value or a plugin of the wrong type
      // raises ClassCastException.
      String storagePluginName = (String) config.get(SEARCH_STORAGE_PLUGIN_NAME);
      if (pluginContext.getUtilityPluginManager() == null) {
          throw new NullPointerException("Utility Plugin Manager is null!");
      }
      storagePlugin = (StoreScenariosAndSearchesPlugin) pluginContext.getUtilityPluginManager()
              .getPluginByName(storagePluginName);
    } catch (ClassCastException | NullPointerException e) {
        // A bad cast and a missing manager are both reported as a configuration failure, with the
        // cause attached.
        throw new InsufficientConfigurationException(
                "Error getting search storage plugin from utility plugin manager", e);
    }
    // get orchestrator
    orchestrator = pluginContext.getOrchestrator();
  }

  @Override
  public boolean filter(Message message) {
    // The ids are parsed before the lock is taken, so a parse failure here leaves nothing to
    // unlock.
    UUID lostPersonInstanceUUID = UUID.fromString((String) message.getMetadata("lpiuuid"));
    UUID searchUUID = UUID.fromString((String) message.getMetadata("searchuuid"));
    // Unlike the creator, the status carries both ids from the start, so every update and error
    // names the instance and the search.
    StatusUpdateMessage status = new StatusUpdateMessage(
            lostPersonInstanceUUID, searchUUID, null, message.getSource().getPeerId());
    // get write lock for lost person instance
    ReentrantReadWriteLock.WriteLock writeLock = storagePlugin.getWriteLockForLostPersonInstance(lostPersonInstanceUUID);
    // A null lock is reported here as a concurrent edit, whereas SearchCreatorPlugin treats null
    // as an unknown instance.
    if (writeLock == null) {
        status.addError("Someone else is editing this lost person instance",
                "Someone else is editing this lost person instance, try again.");
        FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
        LOGGER.debug("Denying request, someone else editing {}", lostPersonInstanceUUID);
        return false;
    }
    // The finally releases the lock on every exit after this point, including the returns inside
    // the loop.
    try {

      // load the scenario
      LOGGER.debug("Loading information for {}", lostPersonInstanceUUID);
      LostPersonInstance lostPersonInstance;
      try {
        lostPersonInstance = storagePlugin.getLostPersonInstance(lostPersonInstanceUUID);
      } catch (IOException e) {
          LOGGER.error("Error loading LPI {}", lostPersonInstanceUUID, e);
          status.addError("Error: Unable to load lost person instance", e);
          FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
          return false;
      }

      // A null instance is treated as an unknown id and ends the request before any search is
      // touched.
      if (lostPersonInstance == null) {
        status.addError("Error: Unrecognized Lost Person Instance!", "Error: Unrecognized UUID: " + lostPersonInstanceUUID);
        FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
        LOGGER.error("Unrecognized uuid: {}", lostPersonInstanceUUID);
        return false;
      }
      LOGGER.debug("{} has {} searches.", lostPersonInstanceUUID, lostPersonInstance.getMultiScenarioState().getSearches().size());

        // find the right search & remove it
        Iterable<SearchInfo> searches = storagePlugin.getSearches(lostPersonInstanceUUID);
        // Linear scan over the searches kept in storage; the first search whose id equals
        // searchUUID is removed and the method returns.
        for (SearchInfo searchInfo : searches) {
            if(searchUUID.equals(searchInfo.getSearchId())) {
                LOGGER.debug("Removing search: {}", searchInfo);
                // Order matters: the search is removed from the in-memory instance, then from
                // storage, then the instance is persisted; an IOException at any step goes to the
                // catch below.
                lostPersonInstance.removeSearch(searchUUID);
                LOGGER.debug("LPI Cumulative PoD: {}", lostPersonInstance.getCumulativeProbabilityOfDetection());
                storagePlugin.removeSearch(lostPersonInstanceUUID, searchUUID);
                storagePlugin.updateLostPersonInstance(lostPersonInstance);
                // The search time is passed to Date as milliseconds and shown with Date.toString.
                FinderUtils.sendDoneUpdate(orchestrator, "Removed search with start time: " + (new Date(searchInfo.getTime())).toString(), status, message);
                return true;
            }
        }

        // can't find the search: send error
        status.addError("Error, could not find search to delete.", "Did not find searchId=" + searchUUID + " for LPI id=" + lostPersonInstanceUUID);
        // No match was found, so an error is sent and control falls through to return false after
        // the lock is released.
        FinderUtils.generateErrorResponseForClient(orchestrator, status, message);

    } catch (IOException e) {
      // Catches IOException from any storage call inside the try, including getSearches and the
      // remove and update steps.
      LOGGER.error("Error deleting search lpiId={}, searchId={}", lostPersonInstanceUUID, searchUUID, e);
      status.addError("Error deleting search lpiId=" + lostPersonInstanceUUID + ", searchId=" + searchUUID, e);
      FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
      return false;
    } finally {
      writeLock.unlock();
    }
    // Reached only when no search matched; a successful removal already returned true inside the
    // loop.
    return false;
  }

  @Override
  public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
    Map<Class<? extends Payload>, Class<? extends Payload>> payloadMap = new HashMap<>();
    // Declares the base Payload type, consistent with isApplicableTo not checking the payload
    // class.
    payloadMap.put(Payload.class, Payload.class);
    return payloadMap;
  }

  @Override
  public boolean isApplicableTo(Message message) throws MalformedMetadataException {
    HttpRequestMetadata requestPath = HttpRequestMetadata.HTTP_REQUEST_URI;
    boolean containsRequestHeader = message.containsMetadata(requestPath.toString());
    if (containsRequestHeader) {
      String requestString = (String) message.getMetadata(requestPath.toString());

      LOGGER.debug("Request string: {}", requestString);

      // Only the URI prefix is checked; the payload type is not examined.
      return requestString.startsWith("/FINDER/deleteSearch");
    }
    return false;
  }

  @Override
  public Set<AttributeDescription> getConfigurationAttributes() {
    return CONFIG_ATTRS;
  }

  @Override
  public Set<AttributeDescription> getGeneratedMessageAttributes() {
    return new HashSet<>();
  }

  @Override
  public PluginGoal[] getGoals() {
    // Returns a copy so callers cannot change the shared goals array.
    return GOALS.clone();
  }

  @Override
  public Set<AttributeDescription> getRequiredMessageAttributes() {
    return REQ_ATTRS;
  }
}
