package com.solrolin.framework;

/**
 * Marks the classes that make requests; the request codes are in the app's HttpUrl, which extends
 * this one.
 */
public interface HttpUrl {
}
