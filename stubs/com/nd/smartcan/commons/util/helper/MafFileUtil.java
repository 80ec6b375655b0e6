package com.nd.smartcan.commons.util.helper;

import java.io.File;
import java.io.IOException;

/** Stand-in for the SDK's file-name helper. */
public final class MafFileUtil {
    private MafFileUtil() {
    }

    /** A new empty file with a unique name and the given extension ("" for none) in the temp directory. */
    public static File generateFilePath(String ext) throws IOException {
        return File.createTempFile("maf_", ext == null || ext.isEmpty() ? "" : "." + ext);
    }
}
