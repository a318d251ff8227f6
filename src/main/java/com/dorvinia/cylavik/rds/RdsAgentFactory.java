/*
 * Decides which agent factory callers receive, once until reset is called. getIRdsAgentFactory
 * lazily runs performInitialization under a class lock. That calls bind, which loads
 * StaticRdsAgentBinder and records the outcome in the shared volatile INITIALIZATION_STATE, then
 * checks the binder's requested API version. Outside Android, bind first scans the class loader
 * for every copy of the binder class file and reports when it finds more than one. Callers then
 * get the bound factory, or the NOP factory when the binder class is missing or initialization is
 * still running, or an exception after a failure.
 */
package com.dorvinia.cylavik.rds;

import com.dorvinia.cylavik.rds.helper.NOPRdsAgentFactory;
import com.dorvinia.cylavik.rds.helper.Util;
import com.dorvinia.cylavik.rds.impl.StaticRdsAgentBinder;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

public class RdsAgentFactory {

    public static final int UNINITIALIZED = 0;
    public static final int ONGOING_INITIALIZATION = 1;
    public static final int FAILED_INITIALIZATION = 2;
    public static final int SUCCESSFUL_INITIALIZATION = 3;
    public static final int NOP_FALLBACK_INITIALIZATION = 4;

    public static final NOPRdsAgentFactory NOP_FALLBACK_FACTORY = new NOPRdsAgentFactory();

    /**
     * Read without locking by getIRdsAgentFactory; volatile so a state written inside the
     * synchronized block is seen by other threads on their unlocked check.
     */
    public volatile static int INITIALIZATION_STATE = UNINITIALIZED;

    /**
     * API version prefixes that a binding may request.
     */
    public static final String[] API_COMPATIBILITY_LIST = new String[]{"1.0"};

    public static final String JAVA_VENDOR_PROPERTY = "java.vendor.url";

    /**
     * A resource path rather than a class name, so getResources can find every copy on the class
     * path.
     */
    public static String STATIC_RdsAgent_BINDER_PATH = "com/dorvinia/cylavik/rds/impl/StaticRdsAgentBinder.class";

    /**
     * Binds to the static binder; falls back to the NOP factory when no binder class is present.
     */
    public final static void bind() {
        Set<URL> staticRdsAgentBinderPathSet = null;
        try {
            if (!isAndroid()) {
                staticRdsAgentBinderPathSet = findPossibleStaticRdsAgentBinderPathSet();
                reportMultipleBindingAmbiguity(staticRdsAgentBinderPathSet);
            }
            // Touching the binder forces its class to load; if the class is absent the JVM throws
            // NoClassDefFoundError here, which leads to the NOP fallback below.
            StaticRdsAgentBinder.getSingleton();
            INITIALIZATION_STATE = SUCCESSFUL_INITIALIZATION;
            reportActualBinding(staticRdsAgentBinderPathSet);
        } catch (NoClassDefFoundError ncde) {
            String msg = ncde.getMessage();
            // Only a missing binder class falls back to NOP; a NoClassDefFoundError naming any
            // other class counts as failure and is rethrown.
            if (messageContainsStaticBinder(msg)) {
                INITIALIZATION_STATE = NOP_FALLBACK_INITIALIZATION;
                Util.report("Failed to load class \"com.dorvinia.cylavik.rds.impl.StaticRdsAgentBinder\".");
                Util.report("Defaulting to no-operation (NOP) RdsAgent implementation");

            } else {
                failedBinding(ncde);
                throw ncde;
            }
        } catch (NoSuchMethodError nsme) {
            String msg = nsme.getMessage();
            // The state becomes FAILED only when the missing method is the binder's getSingleton;
            // in every case the error propagates.
            if (msg != null && msg.contains("com.dorvinia.cylavik.rds.impl.StaticRdsAgentBinder.getSingleton()")) {
                INITIALIZATION_STATE = FAILED_INITIALIZATION;
            }
            throw nsme;
        } catch (Exception e) {
            failedBinding(e);
            throw new IllegalStateException("Unexpected initialization failure", e);
        }
    }

    public static void failedBinding(Throwable t) {
        INITIALIZATION_STATE = FAILED_INITIALIZATION;
        Util.report("Failed to instantiate rds RdsAgentFactory", t);
    }

    public static Set<URL> findPossibleStaticRdsAgentBinderPathSet() {
        // LinkedHashSet keeps discovery order for the report and drops repeated URLs, so the same
        // location listed twice is not counted as ambiguity.
        Set<URL> staticRdsAgentBinderPathSet = new LinkedHashSet<URL>();
        try {
            ClassLoader loggerFactoryClassLoader = RdsAgentFactory.class.getClassLoader();
            Enumeration<URL> paths;
            // A null class loader means the bootstrap loader, so the system loader is asked
            // instead.
            if (loggerFactoryClassLoader == null) {
                paths = ClassLoader.getSystemResources(STATIC_RdsAgent_BINDER_PATH);
            } else {
                paths = loggerFactoryClassLoader.getResources(STATIC_RdsAgent_BINDER_PATH);
            }
            while (paths.hasMoreElements()) {
                URL path = paths.nextElement();
                staticRdsAgentBinderPathSet.add(path);
            }
        } catch (IOException ioe) {
            // On an I/O error the URLs gathered so far are still returned.
            Util.report("Error getting resources from path", ioe);
        }
        return staticRdsAgentBinderPathSet;
    }

    public static IRdsAgentFactory getIRdsAgentFactory() {
        // Double-checked locking: the outer check skips the lock once initialized, and the inner
        // check ensures only one thread runs performInitialization.
        if (INITIALIZATION_STATE == UNINITIALIZED) {
            synchronized (RdsAgentFactory.class) {
                if (INITIALIZATION_STATE == UNINITIALIZED) {
                    // Set before binding so that a reentrant call on the same thread, which
                    // already holds the lock, skips initialization instead of recursing.
                    INITIALIZATION_STATE = ONGOING_INITIALIZATION;
                    performInitialization();
                }
            }
        }
        switch (INITIALIZATION_STATE) {
            case SUCCESSFUL_INITIALIZATION:
                return StaticRdsAgentBinder.getSingleton().getRdsAgentFactory();
            case NOP_FALLBACK_INITIALIZATION:
                return NOP_FALLBACK_FACTORY;
            case FAILED_INITIALIZATION:
                throw new IllegalStateException("Failed to init!");
            // Both a reentrant call and any thread whose unlocked check already sees ONGOING get
            // the NOP factory rather than waiting.
            case ONGOING_INITIALIZATION:
                return NOP_FALLBACK_FACTORY;
        }
        // Reached only for a state outside the switch, such as UNINITIALIZED written by reset
        // between the initialization block and the switch.
        throw new IllegalStateException("Unreachable code");
    }


    public static RdsAgent getRdsAgent() {
        return getIRdsAgentFactory().getRdsAgent();
    }

    public static boolean isAmbiguousStaticRdsAgentBinderPathSet(Set<URL> staticRdsAgentBinderPathSet) {
        // Two or more URLs mean several binder copies; an empty set (binder absent) or a single
        // URL is not ambiguous.
        return staticRdsAgentBinderPathSet.size() > 1;
    }

    public static boolean isAndroid() {
        String vendor = Util.safeGetSystemProperty(JAVA_VENDOR_PROPERTY);
        if (vendor == null) {
            return false;
        }
        // Lowercasing makes the match case-insensitive; a missing property is treated as not
        // Android.
        return vendor.toLowerCase().contains("android");
    }

    /**
     * The error message may name the class in slash form or in dot form, so both are checked.
     */
    public static boolean messageContainsStaticBinder(String msg) {
        if (msg == null) {
            return false;
        }
        if (msg.contains("com/dorvinia/cylavik/rds/impl/StaticRdsAgentBinder")) {
            return true;
        }
        if (msg.contains("com.dorvinia.cylavik.rds.impl.StaticRdsAgentBinder")) {
            return true;
        }
        return false;
    }


    public static final void performInitialization() {
        bind();
        // The version check runs only after a real binding; NOP and failed states skip it.
        if (INITIALIZATION_STATE == SUCCESSFUL_INITIALIZATION) {
            versionSanityCheck();
        }
    }

    public static void reportActualBinding(Set<URL> staticRdsAgentBinderPathSet) {
        // The set is null on Android, where the scan is skipped, so nothing is reported there.
        if (staticRdsAgentBinderPathSet != null && isAmbiguousStaticRdsAgentBinderPathSet(staticRdsAgentBinderPathSet)) {
            Util.report("Actual binding is of type [" + StaticRdsAgentBinder.getSingleton().getRdsAgentFactoryClassStr() + "]");
        }
    }

    public static void reportMultipleBindingAmbiguity(Set<URL> staticRdsAgentBinderPathSet) {
        if (isAmbiguousStaticRdsAgentBinderPathSet(staticRdsAgentBinderPathSet)) {
            Util.report("Class path contains multiple rds bindings.");
            for (URL path : staticRdsAgentBinderPathSet) {
                Util.report("Found binding in [" + path + "]");
            }
        }
    }

    /**
     * Returns the state to UNINITIALIZED so the next getIRdsAgentFactory call binds again.
     */
    public static void reset() {
        INITIALIZATION_STATE = UNINITIALIZED;
    }


    public final static void versionSanityCheck() {
        try {
            String requested = StaticRdsAgentBinder.REQUESTED_API_VERSION;
            boolean match = false;
            for (String aAPI_COMPATIBILITY_LIST : API_COMPATIBILITY_LIST) {
                // Prefix match: a requested "1.0.3" matches the entry "1.0"; one matching entry is
                // enough.
                if (requested.startsWith(aAPI_COMPATIBILITY_LIST)) {
                    match = true;
                }
            }
            if (!match) {
                Util.report("The requested version " + requested + " by your rds binding is not compatible with "
                        + Arrays.asList(API_COMPATIBILITY_LIST).toString());
            }
        } catch (NoSuchFieldError nsfe) {
            // binder without a version field is tolerated
        } catch (Throwable e) {
            // Catching Throwable keeps a faulty binder from aborting initialization after a
            // successful bind; the problem is only reported.
            Util.report("Unexpected problem occured during version sanity check", e);
        }
    }

}
