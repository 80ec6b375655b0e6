package com.nd.component.update;

import android.support.v4.content.FileProvider;

/**
 * Shares a downloaded app package with the installer (its own provider class, so it sits beside
 * the app's other FileProviders in the manifest). Authority: package name + AUTHORITY_SUFFIX.
 */
public class UpdateFileProvider extends FileProvider {
    public static final String AUTHORITY_SUFFIX = ".update.fileprovider";
}
