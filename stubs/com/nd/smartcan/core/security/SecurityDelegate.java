package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.core.security.SecurityDelegate: the hooks that
 * the stand-in ClientResource applies to every request (Authorization from the MAC-content hook, then
 * the before-send handlers) and to every error reply (the error handlers, which may ask for a retry).
 */
public final class SecurityDelegate {
    private static final SecurityDelegate INSTANCE = new SecurityDelegate();
    /** Set while error handlers run, so their own requests do not call them again. */
    private static final ThreadLocal<Boolean> HANDLING = ThreadLocal.withInitial(() -> false);

    private final List<BeforeSendHandler> beforeSendHandlers = new CopyOnWriteArrayList<>();
    private final List<ErrorHandler> errorHandlers = new CopyOnWriteArrayList<>();
    private volatile ICalculateMACContent calculateMACContent;

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void setCalculateMACContent(ICalculateMACContent calculateMACContent) {
        this.calculateMACContent = calculateMACContent;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null && !beforeSendHandlers.contains(handler)) {
            beforeSendHandlers.add(handler);
        }
    }

    public void deleteBeforeSendHandler(BeforeSendHandler handler) {
        beforeSendHandlers.remove(handler);
    }

    public void addErrorHandler(ErrorHandler handler) {
        if (handler != null && !errorHandlers.contains(handler)) {
            errorHandlers.add(handler);
        }
    }

    public void deleteErrorHandler(ErrorHandler handler) {
        errorHandlers.remove(handler);
    }

    /** Called by ClientResource before each send. */
    public void beforeSend(IRequestDelegate request) throws ResourceException {
        ICalculateMACContent mac = calculateMACContent;
        if (mac != null) {
            request.setRequestHead("Authorization", mac.getMACContent(request, false));
        }
        for (BeforeSendHandler handler : beforeSendHandlers) {
            handler.handle(request);
        }
    }

    /** Called by ClientResource on an error reply: true when a handler returned 1, so the request is sent once more. */
    public boolean shouldRetry(IRequestDelegate request, ResourceException exception) {
        if (HANDLING.get()) {
            return false;
        }
        HANDLING.set(true);
        try {
            boolean retry = false;
            for (ErrorHandler handler : errorHandlers) {
                retry |= handler.handle(request, exception) == 1;
            }
            return retry;
        } finally {
            HANDLING.set(false);
        }
    }
}
