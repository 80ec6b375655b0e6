/*
 * An empty class that declares no fields, methods or supertypes.
 */
package com.nd.sdp.android.module.core;

public class VitamioListener {
}
