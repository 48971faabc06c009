/*
 * Holds one process-wide Logger, an AndroidLogger, which every caller of getLogger shares.
 */
package com.ixdalio.library.photoview.logging;

/**
 * Provides the shared logger.
 */
public final class LoggerProvider {

    private static Logger logger = new AndroidLogger();

    public static Logger getLogger() {
        return logger;
    }

}
