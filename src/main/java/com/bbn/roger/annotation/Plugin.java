package com.bbn.roger.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a Roger plugin. PluginAnalyzer finds annotated classes in a jar and reads these
 * values at run time. The dependencies name the jar files the plugin needs on the container's
 * class path.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {

	String author() default "";

	String description() default "";

	String version() default "";

	String[] dependencies() default {};
}
