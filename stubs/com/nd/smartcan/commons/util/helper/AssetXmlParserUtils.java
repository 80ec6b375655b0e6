package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Stand-in for the SDK's asset XML reader. */
public final class AssetXmlParserUtils {
    private AssetXmlParserUtils() {
    }

    /** A pull parser over the UTF-8 asset file; a missing or unreadable asset throws IllegalArgumentException. */
    public static XmlPullParser getAssetsXml(Context context, String fileName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(context.getAssets().open(fileName), "UTF-8");
            return parser;
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("cannot read asset " + fileName, e);
        }
    }
}
