package com.calnevio.org.nasai.data;

/**
 * Empty final class; it declares no fields or methods.
 */
public final class CollectionUtil$$ExternalSyntheticBackport0 {
}
