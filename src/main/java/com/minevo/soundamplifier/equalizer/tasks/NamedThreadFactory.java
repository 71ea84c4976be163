/*
 * The constructor copies the builder's public fields, so later changes to the builder don't reach
 * the factory. Each newThread call takes a thread from the wrapped factory and then overrides only
 * the settings that were given, leaving the wrapped factory's values for the rest.
 */
package com.minevo.soundamplifier.equalizer.tasks;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes threads through the builder's factory (or the default one) and gives each the name
 * nameFormat with a count from 0, and the daemon flag, priority and handler that were set.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory threadFactory;
    private final String nameFormat;
    private final Boolean daemon;
    private final Integer priority;
    private final Thread.UncaughtExceptionHandler exceptionHandler;
    /**
     * Shared by all callers; getAndIncrement gives each thread its own number even when threads
     * are made at the same time.
     */
    private final AtomicLong count = new AtomicLong();

    public NamedThreadFactory(Builder builder) {
        threadFactory = builder.threadFactory != null ? builder.threadFactory : Executors.defaultThreadFactory();
        nameFormat = builder.nameFormat;
        daemon = builder.daemon;
        priority = builder.priority;
        exceptionHandler = builder.exceptionHandler;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = threadFactory.newThread(runnable);
        // Locale.ROOT keeps the digits ASCII whatever the device locale; a format such as
        // "pool-%d" gives pool-0, pool-1 and so on. A format with no placeholder gives every
        // thread the same name.
        if (nameFormat != null) thread.setName(String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
        if (daemon != null) thread.setDaemon(daemon);
        if (priority != null) thread.setPriority(priority);
        if (exceptionHandler != null) thread.setUncaughtExceptionHandler(exceptionHandler);
        return thread;
    }

    /**
     * Any field may stay null, which keeps what the wrapped factory gave.
     */
    public static final class Builder {
        public String nameFormat;
        public Boolean daemon;
        public Integer priority;
        public Thread.UncaughtExceptionHandler exceptionHandler;
        public ThreadFactory threadFactory;
    }
}
