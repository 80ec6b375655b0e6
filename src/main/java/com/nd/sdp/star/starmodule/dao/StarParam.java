package com.nd.sdp.star.starmodule.dao;

import java.util.HashMap;

/**
 * Request arguments of a star request: the values of the ${name} placeholders of its URL.
 */
public class StarParam extends HashMap<String, Object> {
}
