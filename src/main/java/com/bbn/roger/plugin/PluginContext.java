/*
 * Gives a plugin the gateway's shared services through one object: storage, events, orchestration,
 * policy, reporting, serialization, synchronization, utility plugins, the gateway name, and a map
 * of shared objects. The plugin reaches each service by calling its getter.
 */
package com.bbn.roger.plugin;

import com.bbn.roger.event.EventManager;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.plugin.serialization.Serializer;
import com.bbn.roger.policy.PolicyManager;
import com.bbn.roger.reporting.ReportingManager;
import com.bbn.roger.storage.CommonStore;
import com.bbn.roger.synchronization.SynchronizationServiceProxy;

import java.util.Map;

public interface PluginContext {
    CommonStore getCommonStore();
    EventManager getDefaultEventManager();
    String getGatewayName();
    IFPManager getIFPManager();
    Orchestrator getOrchestrator();
    PolicyManager getPolicyManager();
    ReportingManager getReportingManager();
    Serializer getSerializer();
    Map<String, Object> getSharedObjects();
    SynchronizationServiceProxy getSynchronizationServiceProxy();
    UtilityPluginManager getUtilityPluginManager();
}
