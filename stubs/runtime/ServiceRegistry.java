// Stand-in for the invented name runtime.ServiceRegistry: hands on to
// kotlin.jvm.internal.Reflection.getOrCreateKotlinClass.
package runtime;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ServiceRegistry {
    private ServiceRegistry() {}

    public static KClass<?> kotlinClassOf(Class<?> javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
