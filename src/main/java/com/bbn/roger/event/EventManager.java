/*
 * Contract for an event bus that is configured from a map, started and stopped, and publishes data
 * under name segments to listeners registered for names.
 */
package com.bbn.roger.event;

import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.reporting.ReportingManager;

import java.util.Map;

public interface EventManager {

	void configure(Map<String, Object> config) throws InsufficientConfigurationException;
	String getBusName();
	void publishEvent(Object data, String...eventName);
	void registerListener(EventListener listener, String...name);
	void setBusName(String busName);
	void setReportingManager(ReportingManager reportingManager);
	void start();
	void stop();
	
}
