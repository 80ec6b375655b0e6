package com.nd.smartcan.frame.log;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.frame.util.AppContextUtils;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.log.ConfigureLog4J: configures log4j's
 * root logger with the chosen level and appenders, to logcat (android.util.Log) and to a rolling
 * file log/app.log in the application's files directory.
 */
public final class ConfigureLog4J {
    private static final ConfigureLog4J INSTANCE = new ConfigureLog4J();

    private Level mRootLevel = Level.DEBUG;
    private boolean mUseFileAppender;
    private boolean mUseLogCatAppender = true;

    private ConfigureLog4J() {
    }

    public static ConfigureLog4J getInstance() {
        return INSTANCE;
    }

    public void setRootLevel(Level level) {
        mRootLevel = level;
    }

    public void setUseFileAppender(boolean use) {
        mUseFileAppender = use;
    }

    public void setUseLogCatAppender(boolean use) {
        mUseLogCatAppender = use;
    }

    /** Replaces log4j's configuration with the one set here. */
    public synchronized void configure() {
        LogManager.resetConfiguration();
        Logger root = Logger.getRootLogger();
        root.setLevel(mRootLevel);
        Layout layout = new PatternLayout("%d [%t] %-5p %c - %m%n");
        if (mUseLogCatAppender) {
            root.addAppender(new LogCatAppender(new PatternLayout("[%t] %m%n")));
        }
        Context context = AppContextUtils.getContext();
        if (mUseFileAppender && context != null) {
            File file = new File(context.getFilesDir(), "log/app.log");
            try {
                RollingFileAppender appender = new RollingFileAppender(layout, file.getPath());
                appender.setMaxFileSize("1MB");
                appender.setMaxBackupIndex(2);
                root.addAppender(appender);
            } catch (IOException e) {
                Log.w("ConfigureLog4J", "no log file " + file, e);
            }
        }
    }

    /** Writes each event to logcat, tagged with its logger's name. */
    private static final class LogCatAppender extends AppenderSkeleton {
        LogCatAppender(Layout layout) {
            setLayout(layout);
        }

        @Override
        protected void append(LoggingEvent event) {
            int level = event.getLevel().toInt();
            int priority = level >= Level.ERROR_INT ? Log.ERROR : level >= Level.WARN_INT ? Log.WARN
                    : level >= Level.INFO_INT ? Log.INFO : level >= Level.DEBUG_INT ? Log.DEBUG : Log.VERBOSE;
            String message = layout.format(event);
            if (event.getThrowableInformation() != null) {
                message += Log.getStackTraceString(event.getThrowableInformation().getThrowable());
            }
            Log.println(priority, event.getLoggerName(), message);
        }

        @Override
        public boolean requiresLayout() {
            return true;
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
