/*
 * Runs an Apache Derby network server inside this process and lets other code query it. configure
 * reads host, port and log file with defaults and builds the server control object; initialize
 * builds a client data source for database "landsar" and opens the log writer. start starts the
 * server, waits, and runs the table-creation and table-population scripts from the classpath;
 * isStarted becomes true only if that setup succeeds or the tables already exist. stop shuts the
 * server down and closes the writer, and a later start reopens it in append mode. executeQuery and
 * executeUpdate depend on the data source from initialize and on a running server.
 */
package com.bbn.roger.osppre.plugin.db;

import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.config.AttributeSetBuilder;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.StartablePlugin;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTransactionRollbackException;
import java.util.Map;
import java.util.Set;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.commons.io.IOUtils;
import org.apache.derby.drda.NetworkServerControl;
import org.apache.derby.jdbc.ClientDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This plugin starts an embedded, but network-accessible Apache Derby DB
 * instance.
 *
 */
@Plugin(
        description = "A plugin to start an embedded, but network accessible Apache Derby DB",
        author = "Example Dev Team",
        dependencies = { "derby-10.14.2.0.jar", "derbynet-10.14.2.0.jar", "derbyclient-10.14.2.0.jar" }
)
public class DerbyDBPlugin implements StartablePlugin {

    //----------------------------------------------------------------------------------------------
    private static final Logger LOGGER = LoggerFactory.getLogger(DerbyDBPlugin.class);
    //----------------------------------------------------------------------------------------------
    private NetworkServerControl derbyServer;
    // Created in initialize; every helper call opens its own connection from it.
    private ClientDataSource ds;

    // True only after the scripts ran or the USERS table was found to exist already.
    private boolean isStarted = false;

    // configuration
    private String host;
    private Integer port;
    private String logLocation;
    // Opened in initialize, which truncates the file; stop closes it and sets it to null.
    private PrintWriter logWriter;

    //----------------------------------------------------------------------------------------------
    private Set<AttributeDescription> CONFIG_ATTRS = AttributeSetBuilder
            .newSet()
            .add(new AttributeDescription("host", "The host name/address to bind to, default = 127.0.0.1", false, String.class))
            .add(new AttributeDescription("port", "The port to listen for connections on, default = 1621", false, Integer.class))
            .add(new AttributeDescription("logFile", "The location of the Derby log file, default = ./derby.log", false, String.class))
            .build();
    //----------------------------------------------------------------------------------------------
    private String[] loadSQLFileContents(String loc) throws IOException {
        // loc is a classpath resource path; a missing resource becomes FileNotFoundException.
        InputStream is = this.getClass().getResourceAsStream(loc);
        if (is == null) {
            throw new FileNotFoundException(loc);
        }
        String usersTableSQL;
        try {
            // IOUtils.toString(InputStream) decodes with the platform default charset.
            usersTableSQL = IOUtils.toString( is );
        } finally {
            is.close();
        }
        // get rid of newlines and split
        return usersTableSQL.replaceAll("\n", "").split(";");
    }
    //----------------------------------------------------------------------------------------------
    private void runSQLCommands(String[] sqlCommands, Connection c) throws SQLException {

        for (String cmd : sqlCommands) {
            PreparedStatement ps;
            // A chunk is skipped only if it begins with "--" after trimming.
            if (cmd.trim().startsWith("--")) {
                LOGGER.info("Skipping comment: " + cmd);
            } else {
                LOGGER.info("Executing: " + cmd);
                ps = c.prepareStatement(cmd);
                ps.execute();
                // Committing after each statement means those already run stay in place even if a
                // later one fails.
                c.commit();
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    private void setupDB() throws IOException, SQLException {

        // One connection serves both scripts and is closed in finally even when a script fails.
        Connection c = ds.getConnection();
        try {
            // Creation runs before population because the inserts need the tables to exist.
            String[] tableSQL = loadSQLFileContents("/db/table-creation.sql");
            runSQLCommands(tableSQL, c);

            String[] populationSQL = loadSQLFileContents("/db/table-population.sql");
            runSQLCommands(populationSQL, c);
        } finally {
            c.close();
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void configure(Map<String, Object> properties, PluginContext pluginContext) throws InsufficientConfigurationException {
        // Defaults apply only when a key is absent; a present value must be an Integer and a
        // String respectively, or the cast fails.
        port = (Integer) properties.getOrDefault("port", 1621);
        host = (String) properties.getOrDefault("host", "127.0.0.1");
        logLocation = (String) properties.getOrDefault("logFile", "./derby.log");

        try {
            // The server is only constructed here; start launches it. Failure to resolve the host
            // is reported as a configuration error.
            derbyServer = new NetworkServerControl(InetAddress.getByName(this.host), this.port);
        } catch (Exception e) {
            throw new InsufficientConfigurationException("Unable to configure Derby DB", e);
        }
    }
    //----------------------------------------------------------------------------------------------
    public ResultSet executeQuery(String sql) throws SQLException {
        // Each call opens a new connection from the data source. The rows are copied into a
        // disconnected row set, so the connection is closed before they are returned.
        try (Connection c = ds.getConnection(); PreparedStatement ps = c.prepareStatement(sql);
             ResultSet rs = ps.executeQuery()) {
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            rows.populate(rs);
            return rows;
        }
    }
    //----------------------------------------------------------------------------------------------
    public int executeUpdate(String sql) throws SQLException {
        try (Connection c = ds.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            return ps.executeUpdate();
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void initialize() throws RogerInstantiationException {
        ds = new ClientDataSource();
        ds.setServerName(this.host);
        ds.setPortNumber(this.port);
        // ";create=true" in the database name makes Derby create "landsar" on first connection if
        // it does not exist.
        ds.setDatabaseName("landsar;create=true");

        try {
            // Without the append flag, FileWriter truncates any existing log.
            logWriter = new PrintWriter(new FileWriter(logLocation));
        } catch (IOException e) {
            throw new RogerInstantiationException("Unable to open writer for Derby log file", e);
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void start() {

        try {
            // start up the DB
            if (logWriter == null) {
                // After stop has nulled the writer, a restart reopens the log in append mode,
                // keeping earlier output.
                logWriter = new PrintWriter(new FileWriter(logLocation, true));
            }
            derbyServer.start(logWriter);
            // A fixed two-second pause with no readiness check; if the server is slower, setupDB
            // fails and isStarted stays false.
            Thread.sleep(2000); // wait a few moments for DB to come up
        } catch (Exception e) {
            LOGGER.error("Unable to start Apache Derby DB server", e);
            // The method does not return here, so setupDB is still attempted and its own outcome
            // decides isStarted.
            isStarted = false;
        }

        // set up the necessary tables
        try {
            setupDB();
            // set isStarted _after_ DB setup so we can make assumptions that the tables exist if other
            // elements start up and query it.
            isStarted = true;
        } catch (IOException | SQLException e) {
            // Rerunning against an existing database makes the USERS creation fail with this
            // rollback message; that is treated as already set up, and the population script is
            // not run because the exception came from the creation step.
            if (e instanceof SQLTransactionRollbackException && e.getMessage().contains("Table/View 'USERS' already exists")) {
                LOGGER.info("Database already set up.");
                isStarted = true;
            } else {
                LOGGER.error("Unable to initialize database", e);
                isStarted = false;
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void stop() {
        try {
            // Shutdown errors are only logged, so isStarted and the writer are reset regardless.
            derbyServer.shutdown();
        } catch (Exception e) {
            LOGGER.error("Error while shutting down Apache Derby DB instance", e);
        }
        isStarted = false;
        if (logWriter != null) {
            logWriter.close();
            logWriter = null;
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        return CONFIG_ATTRS;
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean isStarted() {
        return isStarted;
    }
    //----------------------------------------------------------------------------------------------
}
