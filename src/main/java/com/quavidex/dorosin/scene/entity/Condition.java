/*
 * Holds a trigger string and a condition string as a mutable, serializable value with getters,
 * setters and a readable string form.
 */
package com.quavidex.dorosin.scene.entity;

import java.io.Serializable;

/*触发条件
* */
public class Condition implements Serializable {
    private String conditionTrigger ;
    private String condition ;

    /**
     * Stores both values as given, with no checks, so either may be null.
     */
    public Condition(String conditionTrigger, String condition) {
        this.conditionTrigger = conditionTrigger;
        this.condition = condition;
    }

    public String getConditionTrigger() {
        return conditionTrigger;
    }

    public void setConditionTrigger(String conditionTrigger) {
        this.conditionTrigger = conditionTrigger;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Wraps each value in single quotes, so a null trigger prints as conditionTrigger='null'.
     */
    @Override
    public String toString() {
        return "Condition{" +
                "conditionTrigger='" + conditionTrigger + '\'' +
                ", condition='" + condition + '\'' +
                '}';
    }
}
