// Stand-in for Forge's event bus (the game and its libraries are not available here): dispatch of the events rickportal listens to.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final class Listener {
        final EventPriority priority; final boolean receiveCanceled; final Class<?> type; final Consumer<Event> call;
        final Set<Class<?>> rejected = Collections.synchronizedSet(new HashSet<>());
        Listener(EventPriority p, boolean rc, Class<?> t, Consumer<Event> c) { priority = p; receiveCanceled = rc; type = t; call = c; }
    }

    private final String name;
    private volatile Listener[] listeners = new Listener[0];
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    public EventBus(String name) { this.name = name; }

    @Override public String toString() { return "EventBus[" + name + "]"; }

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
                if (ann == null) continue;
                Class<?>[] ps = m.getParameterTypes();
                if (!seen.add(m.getName() + java.util.Arrays.toString(ps))) continue;
                boolean isStatic = Modifier.isStatic(m.getModifiers());
                if (isClass && !isStatic)
                    throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to be static because register() was called with a class type");
                if (!isClass && isStatic)
                    throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to NOT be static because register() was called with an instance");
                if (ps.length != 1 || !Event.class.isAssignableFrom(ps[0]))
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes " + ps.length + " arguments; it needs exactly one Event argument");
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(new Listener(ann.priority(), ann.receiveCanceled(), ps[0], e -> invoke(m, receiver, e)));
            }
        }
    }

    @Override public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, consumer); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        add(new Listener(priority, false, resolveType(consumer), (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener l) {
        List<Listener> list = new ArrayList<>(List.of(listeners));
        int at = list.size();
        while (at > 0 && list.get(at - 1).priority.ordinal() > l.priority.ordinal()) at--;
        list.add(at, l);
        listeners = list.toArray(new Listener[0]);
    }

    // The event type of a listener class that names it (a class implementing Consumer<X> or accept(X)); null for lambdas and
    // method references, whose type is found out on dispatch: their own cast of the argument rejects other event types.
    private static Class<?> resolveType(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType pt && pt.getRawType() == Consumer.class
                        && pt.getActualTypeArguments()[0] instanceof Class<?> arg && Event.class.isAssignableFrom(arg)) return arg;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0]) && m.getParameterTypes()[0] != Event.class) return m.getParameterTypes()[0];
            }
        }
        return null;
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
            } else if (!l.rejected.contains(event.getClass())) {
                // Forge works out a lambda listener's event type when the listener is added. Here
                // an untyped listener is called with each new event class and is skipped for that
                // class once its argument cast fails.
                callUntyped(l, event);
            }
        }
        return event.isCanceled();
    }

    private static void callUntyped(Listener l, Event event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            boolean fromArgumentCast = st.length > 0 && (st[0].getClassName().contains("$$Lambda")
                    || (st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("callUntyped")));
            if (!fromArgumentCast) throw e;
            l.rejected.add(event.getClass());
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error er) throw er;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
