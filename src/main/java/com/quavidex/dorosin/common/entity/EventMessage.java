/*
 * Carries a message string with an arbitrary payload object and an optional integer id. The
 * two-argument constructor leaves the id at 0 until setId is called.
 */
package com.quavidex.dorosin.common.entity;

public class EventMessage {

    private int mId;
    private String message;
    private Object object;

    public EventMessage(String message, Object object) {
        this.message = message;
        this.object = object;
    }

    public EventMessage(String message, Object object,int id) {
        this.message = message;
        this.object = object;
        this.mId= id;
    }

    public String getMessage() {
        return this.message;
    }

    public Object getObject() {
        return this.object;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }
}
