/*
 * Compiles a small source tree at run time with the system Java compiler, packs the classes into a
 * jar, and runs PluginAnalyzer's main on it in text and manifest modes, reading the output file
 * back. pluginJar writes one class carrying the plugin annotation and an unannotated Helper, so
 * the tests can check that only annotated classes are reported.
 */
package com.bbn.roger.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** PluginAnalyzer lists the @Plugin classes of a jar built here. */
public class PluginAnalyzerTest {

    /**
     * Each test gets a fresh root that is deleted afterwards. pluginJar can run only once per
     * test, because newFolder and newFile throw when the name already exists.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsAnnotatedClassesOfJarAsText() throws Exception {
        File jar = pluginJar("EchoPlugin");
        File report = new File(tmp.getRoot(), "report.txt");

        PluginAnalyzer.main(new String[] {"--jarFile", jar.getPath(), "--outputFile", report.getPath()});

        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        // The text report opens with the class's simple name, and the annotation's fields follow
        // on tab-indented lines.
        assertTrue(text, text.startsWith("EchoPlugin\n"));
        assertTrue(text, text.contains("\tAuthor: Test Author\n\tDescription: Echoes\n\tVersion: 1.2\n"
                + "\tFully Qualified Name: sample.EchoPlugin\n\tDependencies: [echo.jar]\n"));
        assertTrue(text, text.contains("\tConfiguration attributes:"));
        // Helper is in the jar but has no annotation, so its name must not appear anywhere in the
        // report.
        assertTrue(text, !text.contains("Helper"));
    }

    @Test
    public void writesManifestAsJsonToTheOutputFile() throws Exception {
        File jar = pluginJar("ManifestPlugin");
        File report = new File(tmp.getRoot(), "manifest.json");

        // Manifest mode writes JSON with a plugins array, which holds one entry for the one
        // annotated class.
        PluginAnalyzer.main(new String[] {"--jarFile", jar.getPath(), "--outputMode", "manifest", "--outputFile", report.getPath()});

        JsonNode plugins = new ObjectMapper().readTree(report).get("plugins");
        assertEquals(1, plugins.size());
        assertEquals("sample.ManifestPlugin", plugins.get(0).get("className").asText());
    }

    private File pluginJar(String name) throws Exception {
        File src = tmp.newFolder("src", "sample");
        // The generated source uses fully qualified names throughout, so it needs no imports, and
        // it implements the three Plugin methods with empty bodies.
        Files.write(new File(src, name + ".java").toPath(), ("package sample;\n"
                + "@com.bbn.roger.annotation.Plugin(author = \"Test Author\", description = \"Echoes\", version = \"1.2\","
                + " dependencies = {\"echo.jar\"})\n"
                + "public class " + name + " implements com.bbn.roger.plugin.Plugin {\n"
                + "  public void initialize() {}\n"
                + "  public void configure(java.util.Map<String, Object> c, com.bbn.roger.plugin.PluginContext p) {}\n"
                + "  public java.util.Set<com.bbn.roger.config.AttributeDescription> getConfigurationAttributes() {\n"
                + "    return java.util.Collections.emptySet();\n  }\n}\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "Helper.java").toPath(), "package sample;\npublic class Helper {}\n".getBytes(StandardCharsets.UTF_8));
        File classes = tmp.newFolder("classes");
        // The test run's class path lets the annotation and the Plugin interface resolve. A return
        // code of 0 means both sources compiled.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
                "-d", classes.getPath(), new File(src, name + ".java").getPath(), new File(src, "Helper.java").getPath());
        assertEquals(0, rc);
        File jar = tmp.newFile("sample.jar");
        // Entries are placed under sample/ to match the package. No manifest is written, so the
        // analyzer must find classes from the entries alone.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String n : new String[] {name, "Helper"}) {
                out.putNextEntry(new JarEntry("sample/" + n + ".class"));
                out.write(Files.readAllBytes(new File(classes, "sample/" + n + ".class").toPath()));
                out.closeEntry();
            }
        }
        return jar;
    }
}
