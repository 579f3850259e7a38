package com.calnevio.org.nasai.data;

/**
 * Declares no fields or methods, so it carries neither state nor behaviour.
 */
public final class Theme$$ExternalSyntheticApiModelOutline0 {

}
