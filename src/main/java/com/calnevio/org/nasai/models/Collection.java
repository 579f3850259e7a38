/*
 * Holds a collection name that is fixed when the object is built and never changes afterwards.
 */
package com.calnevio.org.nasai.models;

public class Collection {

    private final String collectionName;

    public Collection(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
