/*
 * Decides whether classes and fields are left out of JSON writing and reading. As an adapter
 * factory, it replaces excluded types with adapters that skip them. Configuration is
 * copy-on-write: each with or require method clones the instance, changes one setting on the clone
 * and returns it, so DEFAULT and any existing instance keep their settings. excludeField runs the
 * modifier, version, synthetic and exposure checks first, then checks the field's declared type
 * through excludeClass, then the user strategies for the chosen direction. create asks
 * excludeClass about both directions and only wraps a type that is excluded in at least one of
 * them.
 */
package talvator.OSPPRE;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JsonExcluder implements AdapterFactory, Cloneable {

    /**
     * Sentinel meaning no version was set; while version equals it, Since and Until annotations
     * are not consulted at all.
     */
    private static final double IGNORE_VERSION = -1.0d;
    public static final JsonExcluder DEFAULT = new JsonExcluder();
    private double version = IGNORE_VERSION;
    /**
     * A bit mask of java.lang.reflect.Modifier flags; a field with any of these bits set is
     * excluded, so by default transient and static fields are dropped.
     */
    private int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    private boolean serializeInnerClasses = true;
    /**
     * Both lists start as immutable empty lists shared by clones; withStrategy copies a list
     * before adding to it, so adding never changes a list that another instance holds.
     */
    private List<SkipStrategy> serializationStrategies = Collections.emptyList();
    private List<SkipStrategy> deserializationStrategies = Collections.emptyList();
    private boolean requireExpose;

    private boolean satisfiesSince(SinceVersion since) {
        if (since != null) {
            double sinceVersion = since.value();
            return version >= sinceVersion;
        }
        return true;
    }

    private boolean satisfiesUntil(UntilVersion until) {
        if (until != null) {
            double untilVersion = until.value();
            return version < untilVersion;
        }
        return true;
    }

    @Override
    public <T> ValueAdapter<T> create(final JsonMapper gson, final TypeRef<T> type) {
        // Both directions are decided up front; when neither excludes the raw type, null is
        // returned and this factory supplies no adapter for it.
        Class<? super T> rawType = type.getRawType();
        final boolean skipSerialize = excludeClass(rawType, true);
        final boolean skipDeserialize = excludeClass(rawType, false);

        if (!skipSerialize && !skipDeserialize) {
            return null;
        }

        // For each excluded direction the adapter skips the incoming value and yields null, or
        // writes a JSON null; the other direction goes to the delegate.
        return new ValueAdapter<T>() {

            private volatile ValueAdapter<T> delegate;

            @Override
            public T read(JsonInput in)
                    throws IOException {
                if (skipDeserialize) {
                    in.skipValue();
                    return null;
                }
                return delegate().read(in);
            }

            @Override
            public void write(JsonOutput out, T value)
                    throws IOException {
                if (skipSerialize) {
                    out.writeNull();
                    return;
                }
                delegate().write(out, value);
            }

            // The delegate is fetched from gson.nextAdapter with this factory only on first use
            // and then cached, so a type excluded in both directions never asks for one;
            // concurrent first calls may each do the lookup.
            private ValueAdapter<T> delegate() {
                ValueAdapter<T> d = delegate;
                return d != null
                        ? d
                        : (delegate = gson.nextAdapter(JsonExcluder.this, type));
            }
        };
    }

    @Override
    protected JsonExcluder clone() {
        // A shallow copy via Object.clone; CloneNotSupportedException cannot occur because the
        // class implements Cloneable, hence the AssertionError.
        try {
            return (JsonExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns a copy that excludes non-static member classes in both directions.
     */
    public JsonExcluder withInnerClasses() {
        JsonExcluder jsonExcluder = clone();
        jsonExcluder.serializeInnerClasses = false;
        return jsonExcluder;
    }

    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        // Checks run in order and the first match excludes: the version bounds, then inner
        // classes, then anonymous or local classes, then the strategies for this direction.
        if (version != IGNORE_VERSION
                && !satisfiesVersion(clazz
                .getAnnotation(SinceVersion.class), clazz
                .getAnnotation(UntilVersion.class))) {
            return true;
        }

        if (!serializeInnerClasses && isInnerClass(clazz)) {
            return true;
        }

        // Anonymous or local classes are excluded only when reading; enums are spared because an
        // enum constant with a body is an anonymous subclass of its enum.
        if (!serialize && !Enum.class.isAssignableFrom(clazz) && ClassChecks
                .isAnonymousOrLocal(clazz)) {
            return true;
        }

        for (SkipStrategy exclusionStrategy : (serialize ? serializationStrategies
                : deserializationStrategies)) {
            if (exclusionStrategy.skipsClass(clazz)) {
                return true;
            }
        }

        return false;
    }

    public boolean excludeField(Field field, boolean serialize) {
        // Any overlap with the mask excludes the field; with the default mask, a private transient
        // field matches on TRANSIENT.
        if ((modifiers & field.getModifiers()) != 0) {
            return true;
        }

        if (version != IGNORE_VERSION
                && !satisfiesVersion(field
                .getAnnotation(SinceVersion.class), field
                .getAnnotation(UntilVersion.class))) {
            return true;
        }

        // Synthetic fields, such as the hidden outer-instance reference of an inner class, are
        // excluded.
        if (field.isSynthetic()) {
            return true;
        }

        // With requireExpose set, a field needs @Exposed, and that annotation's flag for the
        // current direction must be true.
        if (requireExpose) {
            Exposed annotation = field.getAnnotation(Exposed.class);
            if (annotation == null
                    || (serialize ? !annotation.serialize()
                    : !annotation.deserialize())) {
                return true;
            }
        }

        // A field is also dropped when its declared type would be excluded as a class in the same
        // direction.
        if (excludeClass(field.getType(), serialize)) {
            return true;
        }

        List<SkipStrategy> list = serialize ? serializationStrategies
                : deserializationStrategies;
        // FieldInfo is built only when there is at least one strategy to consult.
        if (!list.isEmpty()) {
            FieldInfo fieldInfo = new FieldInfo(field);
            for (SkipStrategy exclusionStrategy : list) {
                if (exclusionStrategy.skipsField(fieldInfo)) {
                    return true;
                }
            }
        }

        return false;
    }

    public JsonExcluder requireExposeOnly() {
        JsonExcluder jsonExcluder = clone();
        jsonExcluder.requireExpose = true;
        return jsonExcluder;
    }

    public JsonExcluder withStrategy(SkipStrategy exclusionStrategy,
            boolean serialization, boolean deserialization) {
        JsonExcluder jsonExcluder = clone();
        if (serialization) {
            jsonExcluder.serializationStrategies = new ArrayList<>(
                    serializationStrategies);
            jsonExcluder.serializationStrategies.add(exclusionStrategy);
        }
        if (deserialization) {
            jsonExcluder.deserializationStrategies = new ArrayList<>(
                    deserializationStrategies);
            jsonExcluder.deserializationStrategies.add(exclusionStrategy);
        }
        return jsonExcluder;
    }

    /**
     * Replaces the mask instead of adding to it; calling with no arguments yields 0, so no
     * modifier then excludes a field.
     */
    public JsonExcluder withModifiers(int... modifiers) {
        JsonExcluder jsonExcluder = clone();
        jsonExcluder.modifiers = 0;
        for (int modifier : modifiers) {
            jsonExcluder.modifiers |= modifier;
        }
        return jsonExcluder;
    }

    /**
     * Any value other than -1.0 turns on the version checks; passing -1.0 turns them off again.
     */
    public JsonExcluder withVersion(double ignoreVersionsAfter) {
        JsonExcluder jsonExcluder = clone();
        jsonExcluder.version = ignoreVersionsAfter;
        return jsonExcluder;
    }

    private static boolean isInnerClass(Class<?> clazz) {
        // Covers non-static member classes only; local and anonymous classes are not member
        // classes and are handled separately in excludeClass.
        return clazz.isMemberClass() && !ClassChecks.isStatic(clazz);
    }

    private boolean satisfiesVersion(SinceVersion since, UntilVersion until) {
        return satisfiesSince(since) && satisfiesUntil(until);
    }
}
