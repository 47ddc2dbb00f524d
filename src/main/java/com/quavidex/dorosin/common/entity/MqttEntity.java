package com.quavidex.dorosin.common.entity;

/**
 * Property push (/thing/properties): the reported properties come under "items". A property the
 * device did not report stays null.
 */
public class MqttEntity<T> {
    private T items;

    public T getItems() {
        return items;
    }
}
