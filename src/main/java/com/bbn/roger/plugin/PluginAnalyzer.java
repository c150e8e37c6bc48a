/*
 * Command-line tool that loads each given JAR in its own class loader, finds classes carrying the
 * ROGER Plugin annotation, and prints each one's metadata as text, CSV rows or a JSON manifest.
 * main parses flags and may swap the shared output stream, handleJar scans one JAR and hands its
 * classes to printResults, which dispatches by mode. A category comes from walking a class's
 * interfaces and superclasses against a fixed list of names. Static state persists across JARs in
 * one run, so a simple name seen in an earlier JAR is skipped later.
 */
package com.bbn.roger.plugin;

import com.bbn.roger.config.AttributeDescription;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.reflections.Reflections;

/**
 * Tool for running against one or more ROGER plugin distributions to display relevant information to end users.
 */
public final class PluginAnalyzer {
    /**
     * Shared JSON key for the description field in both manifest writers.
     */
    private static final String DESC = "description";
    private static final String PLUGIN_ANNOTATION_NULL = "Plugin annotation should not be null";
    /**
     * Simple interface names treated as categories; matching is by simple name only, so a
     * same-named type from any package counts.
     */
    private static final List<String> CATEGORY_LEVEL_NAMES =
            Arrays.asList("StartablePlugin", "Combiner", "CustomBackgroundPlugin", "DataStorePlugin",
                    "EventListenerPlugin", "FederationFilterPlugin", "MatchEndpointToGroupsPlugin",
                    "AuthorizationPlugin", "BasePlugin", "FilterPlugin", "GatewayChainingPlugin",
                    "MessageDisposalPlugin", "MessageSynchronizationPlugin", "ProgrammaticOutputPlugin", "QueuePlugin",
                    "StreamPlugin", "ValidationPlugin", "NotifierPlugin", "ProgrammaticInputPlugin",
                    "ReplacementGroupManager", "ScheduledBackgroundPlugin", "SerializationPlugin", "DataStorePlugin",
                    "NetworkCommunicationPlugin", "SelfSchedulingPlugin", "TerminationCondition", "ValidationPlugin",
                    "UIPlugin", "FederationManagerPlugin", "RoutingPlugin");
    /**
     * Simple names already handled, shared across every JAR in one run; printResults records a
     * name before applying the class-name filter, so a filtered-out class is still marked as seen.
     */
    private static final List<String> PROCESSED_PLUGINS = new ArrayList<>();
    /**
     * Category mapped to simple names, filled only by printCSV and printed as the summary at the
     * end of main.
     */
    private static final Map<String, List<String>> CATEGORY_TO_CLASSES = new HashMap<>();
    /**
     * Destination for plugin output; it holds the standard output stream captured at class load,
     * so handleJar's later System.setOut calls do not affect it, and main may replace it with a
     * file.
     */
    private static PrintStream outstream = System.out;
    /**
     * Created lazily by printManifestEntry on the first entry; each JAR gets a new analyzer, so
     * each JAR yields its own top-level JSON object.
     */
    private JsonGenerator generator;

    /**
     * Turns a file path into a single-URL class loader; a malformed URL ends the process with
     * status -1.
     */
    private static URLClassLoader createClassLoader(final String uri) {
        final File container = new File(uri);
        URL jarURL = null;

        try {
            jarURL = container.toURI().toURL();
        } catch (MalformedURLException e1) {
            System.out.println("Unable to find plug-in container JAR file: " + uri);
            System.exit(-1);
        }
        return new URLClassLoader(new URL[] {jarURL});
    }

    /**
     * Finds the lowest level category that implements this sub interface
     *
     * @param clazz
     *            class to get type of plugin it inherits.
     * @return The lowest category of a interface.
     */
    private static String getCategoryHelper(final Class<?> clazz) {
        // Depth-first: each direct interface is checked by name, then its own super-interfaces,
        // before the superclass is tried, so the first match in declaration order wins.
        for (final Class<?> superClass : clazz.getInterfaces()) {
            final String name = getLabel(superClass);
            if (name != null) {
                return name;
            }

            final String result = getCategoryHelper(superClass);
            if (result != null) {
                return result;
            }
        }
        // Interfaces and Object have no superclass, so the type itself is the last candidate.
        // Example: a class implementing only MessageProcessingPlugin climbs to Plugin and Object,
        // neither listed, so null returns and getCategory falls back to "Plugin".
        final Class<?> superClass = clazz.getSuperclass();
        if (superClass == null) {
            return getLabel(clazz);
        }
        return getCategoryHelper(superClass);
    }

    /**
     * Returns the simple name when it is a category name, otherwise null so the caller keeps
     * searching.
     */
    private static String getLabel(final Class type) {
        if (isCategoryLevel(type)) {
            return type.getSimpleName();
        }
        return null;
    }

    /**
     * Scans one JAR and prints its annotated classes through a fresh analyzer, so the manifest
     * generator starts anew for every JAR.
     */
    private static void handleJar(final String file, final String className, final String outputMode) {
        System.err.println("Handling jar: " + file);
        final PrintStream oldOut = System.out;

        try (final URLClassLoader fileLoader = createClassLoader(file)) {
            // silence the scanner's console output while searching
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Standard output is pointed at a discarded buffer while the scanner runs, which also
            // swallows the class count printed just below.
            System.setOut(new PrintStream(output));

            final Reflections reflections = new Reflections(fileLoader);
            final Set<Class<?>> classes = reflections.getTypesAnnotatedWith(com.bbn.roger.annotation.Plugin.class);
            System.out.println("Number of classes annotated with @Plugin: " + classes.size());

            // Restored before printing; the catch block restores it too, so a scanning failure
            // does not leave standard output silenced.
            System.setOut(oldOut);

            final PluginAnalyzer container = new PluginAnalyzer();
            container.printResults(className, outputMode, classes);
        } catch (final Exception e) {
            System.setOut(oldOut);
            System.out.println("Error occured while searching for plugins");
            e.printStackTrace();
        }
    }

    /**
     * Checks if the class is based on the ROGER Plugin interface.
     *
     * @param clazz
     *            Class to check.
     * @return True if class is based on a plug-in. False otherwise.
     */
    public static boolean implementsPlugin(final Class clazz) {
        // Null marks the top of a superclass chain and Object ends the search; both mean no Plugin
        // interface was found.
        if (clazz == null || clazz.equals(Object.class)) {
            return false;
        }
        for (final Class iface : clazz.getInterfaces()) {
            // Compares the simple name only, so any interface named Plugin satisfies the check.
            if (iface.getSimpleName().equals("Plugin")) {
                return true;
            }
            final boolean superInterfaceCheck = implementsPlugin(iface);
            if (superInterfaceCheck) {
                return true;
            }
        }
        final Class superClass = clazz.getSuperclass();
        return implementsPlugin(superClass);
    }

    /**
     * Main function for plug-in analysis tool.
     *
     * @param args
     *            Arguments for plug-in analysis tool. These arguments are: --jarFile [A JAR to search for plug-ins]
     *            --className [Only displays/analyzes this specific class] --outputMode [OUTPUT_MODE : "text" <default>
     *            plain text output "csv" prints a header and a single line to describe each plug-in "csv-append"
     *            opens the output file in append mode - outputs a single line describing each plug-in "manifest"
     *            prints a JSON manifest] --outputFile [A filepath to write output to, rather than to standard out]
     */
    public static void main(final String[] args) {
        // At least one flag and its value are required; fewer arguments print usage and return.
        if (args.length < 2) {
            System.out
                    .println("Flags:\n\t(required) --jarFile [path to jar to analyze]\n\t(optional) --className [class "
                            + "name to filter by]\n\t(optional) --outputMode [text, csv, csv-append, manifest]\n\t(optional) "
                            + "--outputFile [path to file to write to]");
            return;
        }
        // read command line arguments
        final List<String> jarFiles = new ArrayList<>();
        String className = null;
        int resultCount = 0;
        String outputMode = "text";

        // Flags are read in pairs, so the loop stops one short of the end and a trailing flag with
        // no value is ignored. Repeated --outputMode or --className values override earlier ones,
        // while each --jarFile adds another JAR.
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equalsIgnoreCase("--jarFile")) {
                jarFiles.add(args[i + 1]);
            } else if (args[i].equalsIgnoreCase("--outputMode")) {
                outputMode = args[i + 1];
            } else if (args[i].equalsIgnoreCase("--className")) {
                className = args[i + 1];
            } else if (args[i].equalsIgnoreCase("--outputFile")) {
                final String fileName = args[i + 1];
                try {
                    // Append mode depends on the outputMode parsed so far, so --outputMode
                    // csv-append must come before --outputFile on the command line; if opening
                    // fails, the stream stays as it was.
                    outstream = new PrintStream(new FileOutputStream(fileName, "csv-append".equalsIgnoreCase(outputMode)));
                } catch (final FileNotFoundException e) {
                    System.out.println("Unable to write to file " + fileName + ". Error: " + e.getMessage());
                }
            }
        }
        if (jarFiles.isEmpty()) {
            System.out
                    .println("Flags:\n\t(required) --jarFile [path to jar to analyze]\n\t(optional) "
                            + "--className [class name to filter by]\n\t(optional) --outputMode [text, csv, manifest]");
            return;
        }
        // Only plain csv writes a header; csv-append adds rows beneath whatever the file already
        // holds.
        if ("csv".equalsIgnoreCase(outputMode)) {
            outstream.println("Name, Author, Description, Version, Fully Qualified Name, Dependencies, Category, Config Attrs");
        }

        for (final String jarPath : jarFiles) {
            handleJar(jarPath, className, outputMode);
        }

        // The category summary goes to standard output, not outstream, so CSV or text written to a
        // file holds only per-plugin output.
        if (!"manifest".equalsIgnoreCase(outputMode)) {
            for (final Map.Entry<String, List<String>> entry : CATEGORY_TO_CLASSES.entrySet()) {
                resultCount += entry.getValue().size();
                System.out.println(entry.getKey() + " : " + entry.getValue().size());

                for (final String name : entry.getValue()) {
                    System.out.println("\t\t" + name);
                }
            }
            System.out.println("Total number of plugins: " + resultCount);
        }

        outstream.flush();
        outstream.close();
    }

    private static void printCSV(final Class<?> found) {
        outstream.print(found.getSimpleName() + ",");
        final Object ann = found.getAnnotation(com.bbn.roger.annotation.Plugin.class);
        Objects.requireNonNull(ann, PLUGIN_ANNOTATION_NULL);
        final com.bbn.roger.annotation.Plugin pluginAnnotation = (com.bbn.roger.annotation.Plugin) ann;
        outstream.print(pluginAnnotation.author() + ",");
        // Commas are removed and newlines turned into " -- " so each plugin stays on one CSV row
        // with the right column count.
        outstream.print(pluginAnnotation.description().replaceAll(",", "").replaceAll("\n", "  --  ") + ",");
        outstream.print(pluginAnnotation.version() + ",");
        outstream.print(found.getName() + ",");
        // Commas in the list text become " - ", for example [a, b] prints as "[a -  b]".
        final String deps = Arrays.asList(pluginAnnotation.dependencies()).toString().replaceAll(",", " - ");
        outstream.print(deps + ",");
        // get a category
        final String category = getCategory(found);
        if (!CATEGORY_TO_CLASSES.containsKey(category)) {
            CATEGORY_TO_CLASSES.put(category, new ArrayList<>());
        }
        CATEGORY_TO_CLASSES.get(category).add(found.getSimpleName());
        outstream.print(category + ",");
        try {
            // Needs an accessible no-argument constructor and all the plugin's dependencies on the
            // class path; any Throwable, including linkage errors, ends the row with "Unable to
            // access".
            final Plugin inst = (Plugin) found.newInstance();

            // print configs for this class
            final Set<AttributeDescription> attrs = inst.getConfigurationAttributes();
            String result = "";
            if (attrs != null) {
                result = attrs.toString().replaceAll(",", "").replaceAll("\n", "  --  ");
            }
            // println here ends the CSV row begun at the top of the method.
            outstream.println(result);
        } catch (final Throwable ex) {
            outstream.println("Unable to access");
        }
    }

    /**
     * Prints a JSON manifest to declare the plug-ins included in a container
     *
     * @param loader      loads the containing plug-ins
     * @param description not used
     * @throws FileNotFoundException declared for callers; not thrown
     */
    public static void printManifest(final ClassLoader loader, final String description) throws FileNotFoundException {
        // Scans the loader itself and writes one complete manifest object to standard output in a
        // single call, apart from outstream and the per-instance generator.
        final JsonFactory f = new JsonFactory();
        try (final JsonGenerator g = f.createJsonGenerator(System.out, JsonEncoding.UTF8)) {
            g.useDefaultPrettyPrinter();
            g.writeStartObject();
            g.writeStringField("pluginContainerName", "ROGER Core Plug-ins");
            g.writeStringField(DESC, "A collection of general-purpose plug-ins for building a ROGER gateway.");
            g.writeArrayFieldStart("plugins");
            for (final Class<?> plugin : new Reflections(loader).getTypesAnnotatedWith(com.bbn.roger.annotation.Plugin.class)) {
                g.writeStartObject();
                final Object ann = plugin.getAnnotation(com.bbn.roger.annotation.Plugin.class);
                Objects.requireNonNull(ann, PLUGIN_ANNOTATION_NULL);
                final com.bbn.roger.annotation.Plugin pluginAnnotation = (com.bbn.roger.annotation.Plugin) ann;
                g.writeStringField("className", plugin.getName());
                g.writeStringField("author", pluginAnnotation.author());
                g.writeStringField(DESC, pluginAnnotation.description());
                g.writeStringField("version", pluginAnnotation.version());
                g.writeArrayFieldStart("dependencies");
                for (final String dep : pluginAnnotation.dependencies()) {
                    g.writeString(dep);
                }
                g.writeEndArray();
                g.writeEndObject();
            }
            g.writeEndArray();
            g.writeEndObject();
        } catch (final IOException e) {
            System.out.println(e.getLocalizedMessage());
        }
    }

    private void printManifestEntry(final Class<?> found) throws IOException {
        // The first entry writes the opening object, the container fields and the start of the
        // plugins array; printResults writes the matching closers after its loop.
        if (generator == null) {
            final JsonFactory f = new JsonFactory();
            this.generator = f.createGenerator(outstream, JsonEncoding.UTF8);
            this.generator.useDefaultPrettyPrinter();
            this.generator.writeStartObject();
            this.generator.writeStringField("pluginContainerName", "ROGER Core Plug-ins");
            this.generator.writeStringField(DESC, "A collection of general-purpose plug-ins for building a ROGER gateway.");
            this.generator.writeArrayFieldStart("plugins");
        }
        this.generator.writeStartObject();
        final Object ann = found.getAnnotation(com.bbn.roger.annotation.Plugin.class);
        Objects.requireNonNull(ann, PLUGIN_ANNOTATION_NULL);
        final com.bbn.roger.annotation.Plugin pluginAnnotation = (com.bbn.roger.annotation.Plugin) ann;
        this.generator.writeStringField("className", found.getName());
        this.generator.writeStringField("author", pluginAnnotation.author());
        this.generator.writeStringField(DESC, pluginAnnotation.description());
        this.generator.writeStringField("version", pluginAnnotation.version());
        this.generator.writeArrayFieldStart("dependencies");
        for (final String dep : pluginAnnotation.dependencies()) {
            this.generator.writeString(dep);
        }
        this.generator.writeEndArray();
        this.generator.writeEndObject();
        // Progress goes to standard error so it never mixes into the JSON written to outstream.
        System.err.println("Completed writing new entry...");
    }

    private void printResults(final String className, final String outputMode, final Set<Class<?>> found) {
        for (final Class<?> unknownFound : found) {
            // Deduplication is by simple name, so two classes with the same simple name in
            // different packages print only once.
            if (PROCESSED_PLUGINS.contains(unknownFound.getSimpleName())) {
                continue;
            }
            PROCESSED_PLUGINS.add(unknownFound.getSimpleName());

            // The filter accepts either the fully qualified or the simple name; a null className
            // lets every class through.
            if ((className != null) && !((className.equals(unknownFound.getName()) || className.equals(unknownFound
                    .getSimpleName())))) {
                continue;
            }

            // Any mode other than the four listed falls back to text output after a notice.
            switch (outputMode) {
                case "text":
                    printSimpleHumanReadable(unknownFound);
                    break;
                case "csv":
                case "csv-append":
                    printCSV(unknownFound);
                    break;
                case "manifest":
                    try {
                        printManifestEntry(unknownFound);
                    } catch (final IOException e) {
                        System.out.println("Unable to generate manifest: " + e.getMessage());
                        return;
                    }
                    break;
                default:
                    System.out.println("Unsupported output mode, will use text mode");
                    printSimpleHumanReadable(unknownFound);
                    break;

            }
        }
        // Non-null only in manifest mode once an entry was written; closes the array and object
        // opened by printManifestEntry and flushes them to outstream.
        if (generator != null) {
            try {
                this.generator.writeEndArray();
                this.generator.writeEndObject();
                this.generator.flush();
            } catch (final IOException e) {
                System.out.println("Unable to generate manifest: " + e.getMessage());
            }
        }
    }

    /**
     * Writes an indented block per plugin to outstream; unlike printCSV it does not record the
     * class in CATEGORY_TO_CLASSES.
     */
    private static void printSimpleHumanReadable(final Class<?> found) {
        outstream.println(found.getSimpleName());

        final Object ann = found.getAnnotation(com.bbn.roger.annotation.Plugin.class);
        Objects.requireNonNull(ann, PLUGIN_ANNOTATION_NULL);
        final com.bbn.roger.annotation.Plugin pluginAnnotation = (com.bbn.roger.annotation.Plugin) ann;

        outstream.println("\tAuthor: " + pluginAnnotation.author());
        outstream.println("\tDescription: " + pluginAnnotation.description());
        outstream.println("\tVersion: " + pluginAnnotation.version());
        outstream.println("\tFully Qualified Name: " + found.getName());

        outstream.println("\tDependencies: " + Arrays.asList(pluginAnnotation.dependencies()));
        outstream.println("\tCategory: " + getCategory(found));

        try {
            // An instantiation failure is reported on standard output, while the details above it
            // already went to outstream.
            final Plugin inst = (Plugin) found.newInstance();

            // print configs for this class
            outstream.println("\tConfiguration attributes:");
            final Set<AttributeDescription> attrs = inst.getConfigurationAttributes();
            for (final AttributeDescription a : attrs) {
                outstream.println("\t\t" + a);
            }
        } catch (final Throwable ex) {
            System.out.println("Unable to access plug-in details without dependencies (not supported currently), will"
                    + " not report additional information on this plug-in");
        }
    }

    /**
     * Instances are made only inside handleJar, one per JAR.
     */
    private PluginAnalyzer() {
    }

    /**
     * Falls back to "Plugin" when no listed category name appears anywhere in the hierarchy.
     */
    private static String getCategory(final Class<?> clz) {
        final String potential = getCategoryHelper(clz);
        if (potential != null) {
            return potential;
        }

        return "Plugin";
    }

    private static boolean isCategoryLevel(final Class type) {
        final String name = type.getSimpleName();
        return CATEGORY_LEVEL_NAMES.contains(name);
    }
}
