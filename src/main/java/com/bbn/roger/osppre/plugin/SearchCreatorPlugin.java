/*
 * Handles requests whose URI starts with /FINDER/newSearch and whose payload is a string, turning
 * JSON search inputs into a stored search for a lost person instance. The flow is: parse the JSON
 * into SearchInputs, take that instance's write lock from the storage plugin, load the instance,
 * then either record a completed search or ask the instance to recommend one, and finally store
 * the search and the updated instance. configure supplies the storage plugin and orchestrator and
 * initialize supplies the JSON mapper, so both must run before filter. Every path that returns
 * false first sends an error response to the client through FinderUtils.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.osppre.core_interface.FinderConstants;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.PluginGoal;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchInputs;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin that generates search plans. Persists the search plans through the configured storage
 * plugin.
 */
@Plugin(
    author = "Pat Placeholder",
    description = "Plugin to take in search inputs and return recommended search area",
    dependencies = {})
public class SearchCreatorPlugin implements FilterPlugin {

  // Configuration key whose value names the storage plugin; SearchRemoverPlugin uses the same
  // string.
  public static final String SEARCH_STORAGE_PLUGIN_NAME = "search storage plugin name";
  // Filled once by the static initializer and handed out as-is by getConfigurationAttributes, so
  // callers share this one set.
  private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();
  private static final Set<AttributeDescription> REQ_ATTRS = new HashSet<>();
  private static final Logger LOGGER = LoggerFactory.getLogger(SearchCreatorPlugin.class);
  // getGoals returns a clone, so callers cannot change this shared array.
  private static final PluginGoal[] GOALS = new PluginGoal[] {PluginGoal.TRANSFORM_DATA_TYPE};

  static {
    // Declares the storage plugin name as a String-typed configuration attribute.
    CONFIG_ATTRS.add(
        new AttributeDescription(
            SEARCH_STORAGE_PLUGIN_NAME,
            "name of a plugin to store SearchScenarios and Searches",
            true,
            String.class,
            false));

    // The HTTP request attribute is the only message attribute this plugin declares as required.
    REQ_ATTRS.add(FinderConstants.HTTP_REQ_ATTR);
  }

  // Set in initialize; filter calls readValue on it, so initialize must run before any message is
  // filtered.
  private ObjectMapper mapper;
  private Orchestrator orchestrator;
  // Resolved by name in configure and used for locking, loading and persisting lost person
  // instances and searches.
  private StoreScenariosAndSearchesPlugin storagePlugin;

  @Override
  public void configure(Map<String, Object> config, PluginContext pluginContext)
      throws InsufficientConfigurationException {
    // search storage plugin
    try {
      // A value that is not a String throws ClassCastException here, which the catch below turns
      // into a configuration error.
      String n = (String) config.get(SEARCH_STORAGE_PLUGIN_NAME);
      if (pluginContext.getUtilityPluginManager() == null) {
        // Raised explicitly so a missing manager lands in the same catch as a bad cast and is
        // reported as a configuration failure.
        throw new NullPointerException("Utility Plugin Manager is null!");
      }
      storagePlugin =
          (StoreScenariosAndSearchesPlugin)
              pluginContext.getUtilityPluginManager().getPluginByName(n);
    } catch (ClassCastException | NullPointerException e) {
      // Wraps the cause, so a wrong plugin type or a missing manager both surface as
      // InsufficientConfigurationException.
      throw new InsufficientConfigurationException(
          "Error getting search storage plugin from "
              + "utility plugin manager",
          e);
    }

    orchestrator = pluginContext.getOrchestrator();
  }

  @Override
  public boolean filter(Message message) {
    // The cast relies on isApplicableTo having accepted only StringPayload messages.
    StringPayload payload = (StringPayload) message.getPayload();
    String payloadJson = payload.getContent();

    SearchInfo searchInfo = null;
    // The lost person instance id is not known until the JSON is parsed, so it is set on the
    // status later.
    StatusUpdateMessage status = new StatusUpdateMessage(null, null, null, message.getSource().getPeerId());
    SearchInputs inputs;
    try {
      // Malformed JSON raises IOException; nothing is locked yet, so the early return needs no
      // cleanup.
      inputs = mapper.readValue(payloadJson, SearchInputs.class);
    } catch (IOException ex) {
      LOGGER.error("Could not convert json to SearchInputs", ex);
      status.addError("Error: Could not convert json to SearchInputs", ex);
      FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
      return false;
    }

    // The id is required because the write lock and the instance are both looked up by it.
    UUID lostPersonInstanceUUID = inputs.getLpiId();
    if (lostPersonInstanceUUID == null) {
      status.addError("Error creating search", "No lost person instance id given.");
      FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
      LOGGER.error("No lost person instance id in search inputs: {}", inputs);
      return false;
    }
    // From here on, error and progress updates sent with this status carry the instance id.
    status.setLpiId(lostPersonInstanceUUID);
    // Stores the ids as message metadata under the same keys SearchRemoverPlugin reads; a missing
    // name falls back to "LPI Name".
    message.setMetadataValue("lpiuuid", lostPersonInstanceUUID.toString());
    message.setMetadataValue("lpiName", inputs.getName() == null ? "LPI Name" : inputs.getName());

    // get write lock for lost person instance
    ReentrantReadWriteLock.WriteLock writeLock;
    try {
      // A ConcurrentModificationException here is reported as a concurrent edit, while a null lock
      // is treated as an unknown or deleted instance.
      writeLock = storagePlugin.getWriteLockForLostPersonInstance(lostPersonInstanceUUID);
    } catch (ConcurrentModificationException e) {
      status.addError(
          "Someone else is editing this lost person instance",
          "Someone else is editing this lost person instance, try again.");
      FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
      return false;
    }
    // check if LPI exists
    if (writeLock == null) {
      status.addError(
          "Error, unknown LPI",
          "LPI '" + lostPersonInstanceUUID.toString() + "' does not exist or has been deleted.");
      FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
      LOGGER.warn(
          "Unknown LPI",
          "LPI '" + lostPersonInstanceUUID.toString() + "' does not exist or has been deleted.");
      return false;
    }

    // The try is entered only after a lock is obtained, so the finally unlocks on every later
    // exit, including the early returns.
    try {
      LOGGER.debug("Loading information for {}", lostPersonInstanceUUID);
      LostPersonInstance lostPersonInstance;
      try {
        // Loaded while the write lock is held, so the read, the change and the update below are
        // not interleaved with another writer holding the same lock.
        lostPersonInstance = storagePlugin.getLostPersonInstance(lostPersonInstanceUUID);
      } catch (IOException e) {
        LOGGER.error("Error loading LPI {}", lostPersonInstanceUUID, e);
        status.addError("Error: Unable to load lost person instance", e);
        FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
        return false;
      }

      // A null instance is treated as an unknown id, separate from the IOException case above.
      if (lostPersonInstance == null) {
        status.addError(
            "Error: Unrecognized Lost Person Instance!",
            "Error: Unrecognized UUID: " + lostPersonInstanceUUID);
        FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
        LOGGER.error("Unrecognized uuid: {}", lostPersonInstanceUUID);
        return false;
      }
      LOGGER.debug(
          "{} has {} searches already.",
          lostPersonInstanceUUID,
          lostPersonInstance.getMultiScenarioState().getSearches().size());

      // clamp search time to the latest scenario time
      long searchTimeMs = inputs.getTime();
      // A search after the scenario end is clamped, not rejected: for example a search time of
      // 5000 with an end time of 4000 sets the input time to 4000 and adds a warning, and
      // processing continues.
      long scenarioEndTimeMs = lostPersonInstance.getMultiScenarioState().calcEndTime();
      if (searchTimeMs > scenarioEndTimeMs) {
        String warning =
            "Search time="
                + searchTimeMs
                + " after scenario end time. Using scenario end time="
                + scenarioEndTimeMs
                + " as search time";
        status.addWarning(warning);
        LOGGER.warn(
            "Search time={} after scenario end time. Using scenario end time={} as search time",
            searchTimeMs,
            scenarioEndTimeMs);
        inputs.setTime(scenarioEndTimeMs);
      }

      // generate the search, and add it to the lostPersonInstance
      if (inputs.getIsCompleted()) {
        // if the search was completed, add it to the scenario, nothing to recommend
        List<?> coordinates = inputs.getCoordinates();
        // A completed search must carry at least one coordinate; null and empty lists both end the
        // request here.
        if (coordinates == null || coordinates.isEmpty()) {
          status.addError(
              "Error creating completed search", "Null or empty coordinates: " + coordinates);
          FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
          LOGGER.error("Null or empty coordinates for completed search inputs: {}", inputs);
          return false;
        }

        // Completed searches are added directly without recommending an area, so no sweep width
        // check or progress update is needed.
        searchInfo = lostPersonInstance.addCompletedSearch(inputs);
      } else {
        // check if sweepWidth is valid
        double sweepWidth = inputs.getSearchParameters().getSweepWidthKm();
        // Only a strictly positive sweep width passes; 0 or a negative value ends the request.
        if (sweepWidth <= 0) {
          status.addError("Error creating search", "Invalid sweepWidth" + sweepWidth + " (km)");
          FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
          LOGGER.error("Invalid sweep width: {}", sweepWidth);
          return false;
        }

        // send update to client before generating recommended search
        status = FinderUtils.sendInProgressUpdate(orchestrator, "Generating search", status);
        // status now holds the value returned by sendInProgressUpdate, and that object is used for
        // every later update.
        try {
          LOGGER.info("Recommending search");
          // The exceptions caught here are only logged and leave searchInfo null, so the check
          // below reports them to the client.
          searchInfo =
              lostPersonInstance.recommendSearch(
                  OsppreConfiguration.getInstance().getAreaDataManager(), inputs);
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
          LOGGER.error("Unable to create search: {}", e);
        }
      }

      // Covers a null result from either branch as well as a recommendation that threw.
      if (searchInfo == null) {
        LOGGER.warn("Unable to create search with given inputs: {}", inputs);
        status.addError("Error, unable to create search with given inputs.", "Inputs: " + inputs.toString());
        FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
        return false;
      }

      // The new search id is exposed as message metadata under "searchuuid".
      message.setMetadataValue("searchuuid", searchInfo.getSearchId().toString());
      // store the search results
      try {
        // The search is stored before the instance is updated; if storeSearch throws,
        // updateLostPersonInstance does not run.
        storagePlugin.storeSearch(lostPersonInstanceUUID, searchInfo);
        storagePlugin.updateLostPersonInstance(lostPersonInstance);
      } catch (IOException e) {
        LOGGER.error("Error updating lost person instance {}", lostPersonInstanceUUID, e);
        status.addError("Error updating lost person instance " + lostPersonInstanceUUID.toString(), e);
        FinderUtils.generateErrorResponseForClient(orchestrator, status, message);
        return false;
      }
      // The header goes to the client as a progress update, while the longer text with the
      // detection probabilities is only logged.
      String statusHeader = "Created Search for LPI " + lostPersonInstance.getMetadata().getName();
      String searchCreatedMessage =
        statusHeader
            + ". Probability of detection: "
            + searchInfo.getPdThisSearch()
            + " Cumulative probability of detection: "
            + lostPersonInstance.getCumulativeProbabilityOfDetection();
      LOGGER.debug(searchCreatedMessage);
      // tell the client the search was created
      FinderUtils.sendInProgressUpdate(orchestrator, statusHeader, status);
    } finally {
      // release the lock
      writeLock.unlock();
    }
    // Reached only after the search and the instance were both stored without an IOException.
    return true;
  }

  @Override
  public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
    // Builds a new map on each call, declaring string payloads in and string payloads out.
    Map<Class<? extends Payload>, Class<? extends Payload>> payloadMap = new HashMap<>();
    payloadMap.put(StringPayload.class, StringPayload.class);
    return payloadMap;
  }

  @Override
  public boolean isApplicableTo(Message message) throws MalformedMetadataException {

    HttpRequestMetadata requestPath = HttpRequestMetadata.HTTP_REQUEST_URI;
    boolean containsRequestHeader = message.containsMetadata(requestPath.toString());
    boolean requestValid = false;
    if (containsRequestHeader) {
      String requestString = (String) message.getMetadata(requestPath.toString());

      LOGGER.debug("Request string: {}", requestString);
      // Prefix match, so any URI that starts with this path is accepted.
      requestValid = requestString.startsWith("/FINDER/newSearch");
    }

    // Subclasses of StringPayload also count as valid, because isAssignableFrom is used.
    boolean payloadValid = StringPayload.class.isAssignableFrom(message.getPayload().getClass());
    LOGGER.debug(
        "Message contains request prefix: {}, message is string payload: {}",
        requestValid,
        payloadValid);

    // The request path and the payload type must both match.
    return (requestValid && payloadValid);
  }

  @Override
  public Set<AttributeDescription> getConfigurationAttributes() {
    return CONFIG_ATTRS;
  }

  @Override
  public Set<AttributeDescription> getGeneratedMessageAttributes() {
    // A new empty set on each call: no generated message attributes are declared.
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

  @Override
  public void initialize() throws RogerInstantiationException {
    // Must run before filter, which calls readValue on this mapper.
    mapper = OsppreObjectMapper.getInstance();
  }
}
