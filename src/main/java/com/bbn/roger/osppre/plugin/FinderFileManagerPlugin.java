/*
 * Serves an admin servlet under /admin/filemanager/ that reads an "action" request parameter and
 * answers with stored lost-person-instance metadata as JSON, deletes listed instances, or returns
 * an empty overlay array. All stored data comes from a StoreScenariosAndSearchesPlugin that
 * configure looks up by the name given in the "search storage plugin name" attribute. configure
 * must therefore run before service, since every handler and service itself call that plugin.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.ui.ServletUIPlugin;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A plugin to manage FINDER-produced files on disk, exposed as a servlet.
 */
@Plugin(author = "BBN", dependencies = {}, description = "A plugin to manage FINDER-produced files on disk")
public class FinderFileManagerPlugin implements ServletUIPlugin {
	private final static String BASE_URL_PATH = "/admin/filemanager/";

	private static final String FILE_PATH = "web/";

	private static final Logger LOGGER = LoggerFactory.getLogger(FinderFileManagerPlugin.class);

	// The single attribute is marked required and names the storage plugin that configure
	// resolves.
	private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();

	// Set only by configure and shared by all request handlers; it stays null until configure
	// succeeds.
	private StoreScenariosAndSearchesPlugin partialSolutionProvider;
	static {
		CONFIG_ATTRS.add(new AttributeDescription("search storage plugin name",
				"name of a plugin to store SearchScenarios and Searches", true, String.class, false));
	}
	
	// The "lpis" parameter holds comma-separated UUIDs, each trimmed, so "a , b" yields two ids.
	// Deletion goes in order, and the first id UUID.fromString rejects throws, leaving earlier
	// deletions in place and writing no "success" line.
	private void deleteLPIs(ServletRequest req, ServletResponse resp) throws IOException  {
		
		String idsAsList = req.getParameter("lpis");
		String[] trimmedIds = idsAsList.split(",");
		for(int i = 0; i < trimmedIds.length; i++) {
			UUID id = UUID.fromString(trimmedIds[i].trim());
			partialSolutionProvider.deleteLostPersonInstance(id, true);
		}
		
		resp.setContentType("text/plain");
		resp.getWriter().println("success");
	}
	
	private void handleGetLPIs(ServletRequest req, ServletResponse resp) throws IOException {
		// The storage plugin's JSON is written out unchanged.
		String json = partialSolutionProvider.getMetadataForAllLPIsAsJson();
		
		resp.setContentType("application/json");
		resp.getWriter().println(json);
	}
	
	private void handleGetOverlay(ServletRequest req, ServletResponse resp) throws IOException {
		// Always answers with an empty JSON array
		req.getParameter("mpid");
		
		resp.setContentType("application/json");
		resp.getWriter().println("["+
				
				"]");
	}

	@Override
	public void configure(Map<String, Object> configAttributes, PluginContext pluginContext)
			throws InsufficientConfigurationException {
		try {
			// get storage plugin reference
			String nameOfPlugin = (String) configAttributes.get("search storage plugin name");
			// A missing utility plugin manager is thrown as a NullPointerException so the catch
			// below wraps it like a wrong plugin type.
			if (pluginContext.getUtilityPluginManager() == null) {
				throw new NullPointerException("Utility Plugin Manager is null!");
			}
			partialSolutionProvider = (StoreScenariosAndSearchesPlugin) pluginContext.getUtilityPluginManager()
					.getPluginByName(nameOfPlugin);
		} catch (ClassCastException | NullPointerException e) {
			// A ClassCastException here means the named plugin exists but is not a
			// StoreScenariosAndSearchesPlugin.
			throw new InsufficientConfigurationException(
					"Error getting search storage plugin from utility plugin manager", e);
		}
	}

	@Override
	public void destroy() {
		// nothing to do
	}

	@Override
	public String getBaseURLPath() {
		return BASE_URL_PATH;
	}

	@Override
	public Set<AttributeDescription> getConfigurationAttributes() {
		return CONFIG_ATTRS;
	}

	@Override
	public String getFilesBaseDirectory() {
		return FILE_PATH;
	}

	@Override
	public String getFilesURLPath() {
		// Static files under this URL are served from the relative "web/" directory.
		return BASE_URL_PATH + "files/";
	}

	@Override
	public ServletConfig getServletConfig() {
		return null;
	}

	@Override
	public String getServletInfo() {
		return "FINDER File Manager Servlet";
	}

	@Override
	public String getServletURLPath() {
		return BASE_URL_PATH + "servlet/";
	}

	@Override
	public void init(ServletConfig servletConfig) throws ServletException {
		// do nothing
	}

	@Override
	public void initialize() throws RogerInstantiationException {
		// do nothing
	}

	@Override
	public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
		String action = request.getParameter("action");
		// With no action the response gets no content type or body.
		if (action == null) {
			LOGGER.error("No action specified");
			return;
		}

		partialSolutionProvider.getStorageDirAbsPath();
		partialSolutionProvider.getMetadataForAllLPIsAsJson();
		
		switch (action) {
		// Action "2" selects the overlay handler.
		case "2":
			handleGetOverlay(request, response);
			break;
		case "getAllLPIs":
			handleGetLPIs(request, response);
			break;
		case "deleteLPIs":
			deleteLPIs(request, response);
			break;
		default:
			LOGGER.error("Unhandled action: {}", action);
		}

		// Flushing runs for every action that reaches the switch, so an unhandled action gets an
		// empty body.
		response.getWriter().flush();
	}

}
