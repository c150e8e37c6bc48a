package com.bbn.roger.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** R9: PluginAnalyzer lists the @Plugin classes of a jar built here. */
public class PluginAnalyzerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsAnnotatedClassesOfJarAsText() throws Exception {
        File src = tmp.newFolder("src", "sample");
        Files.write(new File(src, "EchoPlugin.java").toPath(), ("package sample;\n"
                + "@com.bbn.roger.annotation.Plugin(author = \"Test Author\", description = \"Echoes\", version = \"1.2\","
                + " dependencies = {\"echo.jar\"})\n"
                + "public class EchoPlugin implements com.bbn.roger.plugin.Plugin {\n"
                + "  public void initialize() {}\n"
                + "  public void configure(java.util.Map<String, Object> c, com.bbn.roger.plugin.PluginContext p) {}\n"
                + "  public java.util.Set<com.bbn.roger.config.AttributeDescription> getConfigurationAttributes() {\n"
                + "    return java.util.Collections.emptySet();\n  }\n}\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "Helper.java").toPath(), "package sample;\npublic class Helper {}\n".getBytes(StandardCharsets.UTF_8));
        File classes = tmp.newFolder("classes");
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
                "-d", classes.getPath(), new File(src, "EchoPlugin.java").getPath(), new File(src, "Helper.java").getPath());
        assertEquals(0, rc);
        File jar = tmp.newFile("sample.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String name : new String[] {"EchoPlugin", "Helper"}) {
                out.putNextEntry(new JarEntry("sample/" + name + ".class"));
                out.write(Files.readAllBytes(new File(classes, "sample/" + name + ".class").toPath()));
                out.closeEntry();
            }
        }
        File report = new File(tmp.getRoot(), "report.txt");

        PluginAnalyzer.main(new String[] {"--jarFile", jar.getPath(), "--outputFile", report.getPath()});

        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("EchoPlugin\n"));
        assertTrue(text, text.contains("\tAuthor: Test Author\n\tDescription: Echoes\n\tVersion: 1.2\n"
                + "\tFully Qualified Name: sample.EchoPlugin\n\tDependencies: [echo.jar]\n"));
        assertTrue(text, text.contains("\tConfiguration attributes:"));
        assertTrue(text, !text.contains("Helper"));
    }
}
