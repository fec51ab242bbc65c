// Stand-in for net.minecraftforge.eventbus.EventBus: the one bus implementation (Forge bus and mod bus).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Unlike Forge's EventBus, this stub has no exception handler: a listener's exception goes
 * straight back to the caller of post. It also has no shutdown state in which post does nothing
 * and returns false.
 */
public class EventBus implements IEventBus {
    /** One registered listener; order is the registration sequence number. */
    private record Listener(Class<?> eventType, Type genericType, EventPriority priority, boolean receiveCanceled,
                            long order, Consumer<Event> call, String name) {
        boolean accepts(Event event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            if (genericType != null && event instanceof GenericEvent<?> generic) {
                return genericType.equals(generic.getGenericType());
            }
            return true;
        }
    }

    private static final Comparator<Listener> ORDER =
            Comparator.comparing(Listener::priority).thenComparingLong(Listener::order);

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    /** Sorted listener lists per posted event class; cleared whenever a listener is added. */
    private final Map<Class<?>, List<Listener>> byEventClass = new ConcurrentHashMap<>();
    private long nextOrder;

    public EventBus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Registering the same target twice adds its methods again here, so each of them then runs
     * twice per post. Forge's EventBus ignores a second register of a target it already holds.
     */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> found = new ArrayList<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isClass) {
                found.add(m);
            }
        }
        for (Method m : found) {
            addMethod(isClass ? null : target, m);
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException(cls.getName() + " has no " + (isClass ? "static" : "instance")
                    + " @SubscribeEvent methods, but register was called on it.");
        }
    }

    private void addMethod(Object instance, Method m) {
        if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event.");
        }
        SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
        Class<?> eventType = m.getParameterTypes()[0];
        Type genericType = null;
        if (GenericEvent.class.isAssignableFrom(eventType)) {
            genericType = genericArgument(m.getGenericParameterTypes()[0]);
        }
        m.setAccessible(true);
        Consumer<Event> call = event -> {
            try {
                m.invoke(instance, event);
            } catch (InvocationTargetException e) {
                throw sneaky(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
        add(new Listener(eventType, genericType, ann.priority(), ann.receiveCanceled(), 0, call,
                m.getDeclaringClass().getName() + "." + m.getName()));
    }

    /** The declared type argument of a generic event parameter, or null for raw or wildcard (accepts any). */
    private static Type genericArgument(Type param) {
        if (param instanceof ParameterizedType p) {
            Type arg = p.getActualTypeArguments()[0];
            if (arg instanceof WildcardType) {
                return null;
            }
            return arg instanceof ParameterizedType pa ? pa.getRawType() : arg;
        }
        return null;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == null || type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Cannot tell the event type of listener " + consumer
                    + "; pass it with addListener(priority, receiveCanceled, Class, Consumer).");
        }
        addListener(priority, receiveCanceled, (Class<T>) type, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                              Consumer<T> consumer) {
        if (GenericEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Generic event " + eventType.getName()
                    + " needs a listener that names its type argument (a @SubscribeEvent method).");
        }
        add(new Listener(eventType, null, priority, receiveCanceled, 0, e -> consumer.accept((T) e),
                consumer.toString()));
    }

    private synchronized void add(Listener l) {
        listeners.add(new Listener(l.eventType(), l.genericType(), l.priority(), l.receiveCanceled(), nextOrder++,
                l.call(), l.name()));
        byEventClass.clear();
    }

    private synchronized List<Listener> listenersFor(Class<?> eventClass) {
        return byEventClass.computeIfAbsent(eventClass, c -> {
            List<Listener> out = new ArrayList<>();
            for (Listener l : listeners) {
                if (l.eventType().isAssignableFrom(c)) {
                    out.add(l);
                }
            }
            out.sort(ORDER);
            return List.copyOf(out);
        });
    }

    /** Re-entrant: each post walks its own immutable snapshot, so listeners may post again or register. */
    @Override
    public boolean post(Event event) {
        for (Listener l : listenersFor(event.getClass())) {
            if (event.isCanceled() && !l.receiveCanceled()) {
                continue;
            }
            if (l.accepts(event)) {
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
        throw (E) t;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
