package com.bbn.roger.plugin;

import com.bbn.roger.avro.message.AvroMessage;
import com.bbn.roger.avro.message.Point;
import com.bbn.roger.avro.message.Rect;
import com.bbn.roger.event.EventListener;
import com.bbn.roger.event.EventManager;
import com.bbn.roger.message.Message;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.serialization.SerializationException;
import com.bbn.roger.plugin.serialization.Serializer;
import com.bbn.roger.policy.PolicyManager;
import com.bbn.roger.reporting.MessageStatus;
import com.bbn.roger.reporting.ReportingManager;
import com.bbn.roger.reporting.RogerMessageMetric;
import com.bbn.roger.reporting.RogerPluginMetric;
import com.bbn.roger.reporting.RogerSystemMetric;
import com.bbn.roger.storage.CommonStore;
import com.bbn.roger.storage.CommonStoreListener;
import com.bbn.roger.synchronization.SynchronizationServiceProxy;

import java.io.IOException;
import java.net.URI;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.UnaryOperator;

import javax.activation.MimeType;

public class TestPluginContext implements PluginContext {

    private String gatewayName;
    private IFPManager ifpManager;
    private Orchestrator orchestrator;
    private PolicyManager policyManager;
    private SynchronizationServiceProxy synchServiceProxy;
    private UtilityPluginManager utilityPluginManager;

    /**
     * Default reporting manager. Every update or track call is ignored. Getters for names and
     * metric maps return null, and numeric histogram and meter queries return zero, so callers
     * must handle a null set or map.
     */
    private ReportingManager reportingManager = new ReportingManager() {
        @Override
        public void addPluginName(String plugin) {

        }

        @Override
        public void configure(int reportingLevel, String dropwizardStatus) {

        }

        @Override
        public void decrementCounter(String counterName) {

        }

        @Override
        public Set<String> getCounterNames() {
            return null;
        }

        @Override
        public Long getHistogramMax(String histogramName) {
            return 0L;
        }

        @Override
        public Double getHistogramMean(String histogramName) {
            return 0.0;
        }

        @Override
        public Double getHistogramMedian(String histogramName) {
            return 0.0;
        }

        @Override
        public Long getHistogramMin(String histogramName) {
            return 0L;
        }

        @Override
        public Set<String> getHistogramNames() {
            return null;
        }

        @Override
        public Double getHistogramStdDev(String histogramName) {
            return 0.0;
        }

        @Override
        public Map<UUID, RogerMessageMetric> getMessageMetrics() {
            return null;
        }

        @Override
        public Set<String> getMeterNames() {
            return null;
        }

        @Override
        public Long getMeterValue(String meterName) {
            return 0L;
        }

        @Override
        public Map<String, RogerPluginMetric> getPluginMetrics() {
            return null;
        }

        @Override
        public RogerSystemMetric getSystemMetrics() {
            return null;
        }

        @Override
        public void incrementCounter(String counterName) {

        }

        @Override
        public void shutdown() {

        }

        @Override
        public void trackEvent(Object event, String... tags) {

        }

        @Override
        public void trackMessage(Message m, MessageStatus status) {

        }

        @Override
        public void updateHistogram(String histogramName, Integer value) {

        }

        @Override
        public void updateHistogram(String histogramName, Long value) {

        }

        @Override
        public void updateMeter(String metricName) {

        }
    };

    /**
     * Default event manager. Published events go nowhere and registered listeners are never
     * called. configure, start and stop have no effect.
     */
    private EventManager eventManager = new EventManager() {
        @Override
        public void configure(Map<String, Object> metadata) throws InsufficientConfigurationException {

        }

        // Always returns "testBus", whatever was passed to setBusName, because the setter stores
        // nothing.
        @Override
        public String getBusName() {
            return "testBus";
        }

        @Override
        public void publishEvent(Object event, String... tags) {

        }

        @Override
        public void registerListener(EventListener listener, String... tags) {

        }

        @Override
        public void setBusName(String busName) {

        }

        @Override
        public void setReportingManager(ReportingManager reportingManager) {

        }

        @Override
        public void start() {

        }

        @Override
        public void stop() {

        }
    };

    /**
     * Default common store, backed by a private HashMap. Every typed storeValue overload writes
     * into the same map, so a later store under the same key path replaces an earlier value of any
     * type.
     */
    private CommonStore commonStore = new CommonStore() {
        // The map key is Arrays.toString of the key path: ("a", "b") becomes "[a, b]", an empty
        // path becomes "[]", and a null array becomes "null".
        private Map<String, Object> store = new HashMap<>();
        @Override
        public void storeValue(MimeType[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(MimeType value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(URI[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(URI value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(ZonedDateTime[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(ZonedDateTime value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Rect[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Rect value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Point[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Point value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Boolean[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Boolean value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(byte[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        // The primitive byte is autoboxed to Byte, so a later retrieveValue returns a Byte object.
        @Override
        public void storeValue(byte value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Number[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(Number value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(String[] value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        @Override
        public void storeValue(String value, String... key) {
            store.put(Arrays.toString(key), value);
        }

        // Reads the current value, which is null when the key is absent, passes it to the operator
        // and stores the result. A null result leaves a null entry that retrieveValue also reports
        // as null.
        @Override
        public void atomicUpdate(UnaryOperator operator, String... key) {
            store.put(Arrays.toString(key), operator.apply(store.get(Arrays.toString(key))));
        }

        // Always returns a new empty list, whatever keys have been stored.
        @Override
        public List<String> getSubKeys(String... key) {
            return new ArrayList<>();
        }

        // Listeners are dropped, so no change to the store ever notifies them.
        @Override
        public void registerListener(CommonStoreListener listener, String... key) {

        }

        // Returns the value removed, or null if no value was stored under that path.
        @Override
        public Object removeValueForKey(String... key) {
            return store.remove(Arrays.toString(key));
        }

        @Override
        public Object retrieveValue(String... key) {
            return store.get(Arrays.toString(key));
        }

        // Splits the key with String.split, which reads delim as a regular expression. With delim
        // "/" and key "a/b" the path is ["a", "b"], the same entry retrieveValue("a", "b") reads.
        // A delimiter such as "." must be escaped, and split drops trailing empty parts.
        @Override
        public Object retrieveValueUsingDelimiter(String delim, String key) {
            return retrieveValue(key.split(delim));
        }
    };

    /**
     * Default serializer. Every conversion returns null, except toBytes, and the in-place fromAvro
     * leaves the target message unchanged.
     */
    private Serializer serializer = new Serializer() {
        @Override
        public Object deserialize(Object object) throws SerializationException {
            return null;
        }

        @Override
        public Message fromAvro(AvroMessage avroMessage) throws SerializationException {
            return null;
        }

        @Override
        public Map<String, Object> fromAvro(Map<String, Object> avroRogerData) throws SerializationException {
            return null;
        }

        @Override
        public void fromAvro(AvroMessage avroMessage, Message rogerMessage) throws SerializationException {

        }

        @Override
        public Message fromBytes(byte[] message) throws IOException, SerializationException {
            return null;
        }

        @Override
        public String getAvroStringRepresentation(Object rogerObject) throws SerializationException {
            return null;
        }

        @Override
        public String getAvroType(String rogerType) {
            return null;
        }

        @Override
        public String getRogerType(String avroType) {
            return null;
        }

        @Override
        public Object serialize(Object object) throws SerializationException {
            return null;
        }

        @Override
        public AvroMessage toAvro(Message rogerMessage) throws SerializationException {
            return null;
        }

        @Override
        public Map<String, Object> toAvro(Map<String, Object> rogerRogerData) throws SerializationException {
            return null;
        }

        // Returns a zero-length array rather than null, so callers can read its length.
        @Override
        public byte[] toBytes(Message rogerMessage) throws IOException, SerializationException {
            return new byte[0];
        }
    };

    /**
     * A final mutable map that the getter returns directly, so each caller shares it and sees
     * every entry added through it.
     */
    private final Map<String, Object> sharedObjects = new HashMap<>();

    public CommonStore getCommonStore() {
        return commonStore;
    }

    public EventManager getDefaultEventManager() {
        return eventManager;
    }

    /**
     * Returns null until setGatewayName is called. The same holds for the orchestrator, policy
     * manager, synchronization proxy and utility plugin manager getters below.
     */
    public String getGatewayName() {
        return gatewayName;
    }

    public IFPManager getIFPManager() {
        return ifpManager;
    }

    public Orchestrator getOrchestrator() {
        return orchestrator;
    }

    public PolicyManager getPolicyManager() {
        return policyManager;
    }

    public ReportingManager getReportingManager() {
        return reportingManager;
    }

    public Serializer getSerializer() {
        return serializer;
    }

    public Map<String, Object> getSharedObjects() {
        return sharedObjects;
    }

    public SynchronizationServiceProxy getSynchronizationServiceProxy() {
        return synchServiceProxy;
    }

    public UtilityPluginManager getUtilityPluginManager() {
        return utilityPluginManager;
    }

    /**
     * Replaces the HashMap-backed default, which drops every value held by the earlier store
     * object for later getCommonStore callers.
     */
    public void setCommonStore(CommonStore storage) {
        this.commonStore = storage;
    }

    /**
     * Supplies the object that getDefaultEventManager returns from now on.
     */
    public void setEventManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public void setOrchestrator(Orchestrator orchestrator) {
        this.orchestrator = orchestrator;
    }

    public void setPolicyManager(PolicyManager policyManager) {
        this.policyManager = policyManager;
    }

    public void setReportingManager(ReportingManager reportingManager) {
        this.reportingManager = reportingManager;
    }

    public void setSerializer(Serializer serializer) {
        this.serializer = serializer;
    }

    public void setSynchronizationServiceProxy(SynchronizationServiceProxy synchServiceProxy) {
        this.synchServiceProxy = synchServiceProxy;
    }

    public void setUtilityPluginManager(UtilityPluginManager utilityPluginManager) {
        this.utilityPluginManager = utilityPluginManager;
    }
}
