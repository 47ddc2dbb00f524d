/*
 * Only value.operation and value.owned are mapped from the bind notice. Other fields of the push,
 * such as identifier and iotId, are not kept.
 */
package com.quavidex.dorosin.common.entity;

/**
 * Bind notice push (/_thing/event/notify), e.g. {"identifier":"awss.BindNotify","value":
 * {"iotId":"…","operation":"Unbind","owned":1}}.
 */
public class MqttBean {
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private String operation;
        private int owned;

        public String getOperation() {
            return operation;
        }

        public int getOwned() {
            return owned;
        }
    }
}
