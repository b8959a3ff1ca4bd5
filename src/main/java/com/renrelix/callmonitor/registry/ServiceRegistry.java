package com.renrelix.callmonitor.registry;

import java.util.ArrayList;
import java.util.List;

/** Holds the services the host registers; a lookup finds the latest one of the asked type. */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private final List<Object> services = new ArrayList<>();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object service) {
        services.add(service);
    }

    public synchronized <T> T get(Class<T> type) {
        for (int i = services.size() - 1; i >= 0; i--) {
            if (type.isInstance(services.get(i))) {
                return type.cast(services.get(i));
            }
        }
        throw new IllegalStateException("No service registered for " + type.getName());
    }
}
