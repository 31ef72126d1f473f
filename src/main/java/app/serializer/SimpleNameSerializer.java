/*
 * Looks up a SerializerRegistry entry by the given Class's simple name and returns null when the
 * registry rejects that name. One shared instance is provided.
 */
package app.serializer;

import kotlin.jvm.functions.Function1;

import app.registry.SerializerRegistry;

public final class SimpleNameSerializer implements Function1 {
    public static final SimpleNameSerializer instance = new SimpleNameSerializer();
    public SimpleNameSerializer() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Despite the variable name, this is the simple name, e.g. "Foo" for nested Outer.Foo.
        String canonicalName = ((Class) obj).getSimpleName();
        if (!SerializerRegistry.isValidName(canonicalName)) {
            canonicalName = null;
        }
        return canonicalName == null ? null : SerializerRegistry.get(canonicalName);
    }
}
