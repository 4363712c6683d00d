/*
 * Reflection-based dependency injector held in one static instance that init creates. init records
 * the app package name and runs a ModuleInitializer, which registers implementation classes or
 * ready-made instances. get takes an interface or abstract class and picks the first registered
 * class assignable to it. It builds that class through its @Injector constructor, resolving each
 * parameter with get, or else through its no-arg constructor, caches it when @Injectable shared is
 * true, and fills its @Inject fields. ClassInfo caches the reflected inject fields and constructor
 * for each class.
 */
package norsavio.baedaltong.season2.app.provider;

import android.annotation.SuppressLint;
import android.content.Context;

import timber.log.Timber;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Provider {

    /**
     * Order matters: findImplementation returns the first class in this list that is assignable to
     * the requested type.
     */
    private List<Class<?>> registeredClasses;
    /**
     * Keyed by canonical class name; holds instances given to registerInstance and any shared
     * modules built so far.
     */
    private Map<String, Object> instances;
    private Map<Class<?>, ClassInfo> classInfos;

    @SuppressLint("StaticFieldLeak")
    private static Provider instance;
    /**
     * Set by init; get refuses to run while it is null or empty, and collectInjectFields stops
     * walking superclasses once they leave this package prefix.
     */
    private String packageName;

    private Provider() {
        this.registeredClasses = new ArrayList<>();
        this.instances = new HashMap<>();
        this.classInfos = new HashMap<>();
    }

    @FunctionalInterface
    public interface ModuleInitializer {
        void configure(Context context, Provider provider);
    }

    private static void injectFields(Object object) {
        Class<?> klass = object.getClass();
        ClassInfo info = instance.classInfos.get(klass);
        if (info == null) {
            throw new IllegalArgumentException("Not registered class.");
        }
        for (Field field : info.fields) {
            Class<?> type = field.getType();
            Object obj = type.isInterface() ? get(type) : createInstance(type);
            try {
                field.setAccessible(true);
                field.set(object, obj);
            } catch (IllegalAccessException e) {
                Timber.tag(Provider.class.getSimpleName()).e(e);
            }
        }
    }

    private static <T> T createInstance(Class<T> klass) {
        if (klass == null) {
            throw new IllegalArgumentException("The klass variable cannot be set to null");
        }
        ClassInfo classInfo = instance.classInfos.get(klass);
        if (classInfo == null) {
            classInfo = getClassInfo(klass);
        }
        // constructor injection
        Object[] param = null;
        Constructor<?> constructor = classInfo.constructor;
        if (constructor != null) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            param = new Object[parameterTypes.length];

            for (int i = 0; i < parameterTypes.length; i++) {
                param[i] = get(parameterTypes[i]);
            }
        }
        try {
            //noinspection unchecked
            return (param == null || param.length <= 0) ? klass.newInstance() : (T) constructor.newInstance(param);
        } catch (Exception e) {
            Timber.tag(Provider.class.getSimpleName()).e(e);
            throw new IllegalStateException(String.format(Locale.getDefault(), "The %s's dependencies cannot be injected.", klass.getCanonicalName()));
        }
    }

    // Walks up the class hierarchy while the superclasses belong to the app's package
    private static List<Field> collectInjectFields(Class<?> klass) {
        if (klass == null) {
            throw new IllegalArgumentException("The klass variable cannot be set to null");
        }
        List<Field> fields = new ArrayList<>();
        while (klass != null) {
            for (Field field : klass.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) {
                    fields.add(field);
                }
            }
            klass = klass.getSuperclass();
            // Fields of the starting class are always collected; a superclass is scanned only
            // while its package name starts with the app package, so framework base classes end
            // the walk.
            if (klass == null || !klass.getPackage().getName().startsWith(instance.packageName)) {
                break;
            }
        }
        return fields;
    }

    private static Constructor<?> findInjectConstructor(Class<?> klass) {
        if (klass == null) {
            throw new IllegalArgumentException("The klass variable cannot be set to null");
        }
        Constructor<?> injectContructor = null;
        // getConstructors returns public constructors only, and the first annotated one found is
        // used.
        for (Constructor<?> constructor : klass.getConstructors()) {
            if (constructor.isAnnotationPresent(Injector.class)) {
                injectContructor = constructor;
                break;
            }
        }
        return injectContructor;
    }

    /**
     * Memoizes reflection results per class, so fields and constructors are scanned only on the
     * first request for a class.
     */
    private static ClassInfo getClassInfo(Class<?> klass) {
        if (klass == null) {
            throw new IllegalArgumentException("The klass variable cannot be set to null");
        }
        ClassInfo classInfo = instance.classInfos.get(klass);
        if (classInfo != null) {
            return classInfo;
        }
        classInfo = new ClassInfo(collectInjectFields(klass), findInjectConstructor(klass));
        instance.classInfos.put(klass, classInfo);
        return classInfo;
    }

    public static void inject(Object object) {
        if (instance == null) {
            Timber.tag(Provider.class.getSimpleName()).d("Provider requires invoking init() first for dependency injecting object");
            return;
        }
        long startTime = System.currentTimeMillis();
        getClassInfo(object.getClass());
        injectFields(object);
        Timber.tag(Provider.class.getSimpleName()).d(String.format(Locale.getDefault(), "DI of class %s takes %d milli time for fields", object.getClass().getSimpleName(),
                System.currentTimeMillis() - startTime));
    }

    /**
     * Replaces any earlier instance, dropping all registrations and cached modules. The
     * initializer class needs an accessible no-arg constructor, and any failure, including one
     * thrown inside configure, becomes IllegalArgumentException.
     */
    public static synchronized <T extends ModuleInitializer> Provider init(Context context, Class<T> moduleInitializer) {
        instance = new Provider();
        instance.packageName = context.getPackageName();
        try {
            ModuleInitializer moduleAdder = moduleInitializer.newInstance();
            moduleAdder.configure(context, instance);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot initialize Provider modules", e);
        }
        return instance;
    }

    public void registerModule(Class<?> extraClass) {
        addModuleClass(extraClass);
    }

    /**
     * The instance is registered under its concrete class, so get of any supertype returns it
     * unless an earlier registered class also matches. It is returned from the cache without being
     * injected again.
     */
    public void registerInstance(Object instance) {
        this.registeredClasses.add(instance.getClass());
        this.instances.put(instance.getClass().getCanonicalName(), instance);
    }

    private void addModuleClass(Class<?> klass) {
        if (klass.isInterface() || Modifier.isAbstract((klass.getModifiers()))) {
            throw new IllegalArgumentException("The class parameter should be class fully implemented, not interface or abstract.");
        }
        if (!klass.isAnnotationPresent(Injectable.class)) {
            throw new IllegalArgumentException("The class does not have Providable annotation");
        }
        this.registeredClasses.add(klass);
    }

    private <T> T findInstance(String klassName) {
        return (T) this.instances.get(klassName);
    }

    private <T> void putInstance(String klassName, T instance) {
        this.instances.put(klassName, instance);
    }

    /**
     * Linear scan in registration order; for example, if A and then B are registered and both
     * implement X, get(X) always yields A.
     */
    private <T, F> Class<T> findImplementation(Class<F> klass) {
        for (Class<?> clz : this.registeredClasses) {
            if (klass.isAssignableFrom(clz)) {
                return (Class<T>) clz;
            }
        }
        return null;
    }

    private synchronized <T> T provideModule(Class<T> klass) {
        T instance = findInstance(klass.getCanonicalName());
        if (instance != null) {
            return instance;
        }
        instance = createInstance(klass);
        if (instance == null) {
            throw new IllegalArgumentException("Cannot initialize module object.");
        }

        Injectable injectable = (Injectable) instance.getClass().getAnnotation(Injectable.class);
        if (injectable.shared()) {
            putInstance(klass.getCanonicalName(), instance);
        }
        inject(instance);
        return instance;
    }

    /**
     * Only interfaces and abstract classes are accepted, and the final cast to T is unchecked; F
     * only types the implementation class.
     */
    public static synchronized <F, T> T get(Class<T> klass) {
        if (klass == null) {
            throw new IllegalArgumentException("The klass variable cannot be set to null");
        }
        if (instance == null || instance.packageName == null || instance.packageName.isEmpty()) {
            throw new IllegalStateException("Provider.init() should be invoked first.");
        }
        if (!klass.isInterface() && !Modifier.isAbstract((klass.getModifiers()))) {
            throw new IllegalArgumentException(klass.getCanonicalName() + " should be interface or abstract class.");
        }
        Class<F> module = instance.findImplementation(klass);
        if (module == null) {
            throw new IllegalArgumentException("There's no registered implemented class for " + klass.getCanonicalName());
        }
        //noinspection unchecked
        return (T) instance.provideModule(module);
    }

    private static class ClassInfo {

        private List<Field> fields;
        private Constructor<?> constructor;

        ClassInfo(List<Field> fields, Constructor<?> constructor) {
            this.fields = fields;
            this.constructor = constructor;
        }
    }

}
