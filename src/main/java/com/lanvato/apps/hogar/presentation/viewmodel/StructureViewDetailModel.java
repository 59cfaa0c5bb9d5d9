/*
 * Holds five flags, data, operations, rules, events and records, all set together in the
 * constructor and read back through matching getters. The class does nothing beyond storing them.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

public class StructureViewDetailModel {


    boolean data;
    boolean operations;
    boolean rules;
    boolean events;
    boolean records;


    public StructureViewDetailModel(boolean data, boolean operations, boolean rules, boolean events, boolean records) {
        this.data = data;
        this.operations = operations;
        this.rules = rules;
        this.events = events;
        this.records = records;
    }

    public boolean isData() {
        return data;
    }

    public boolean isOperations() {
        return operations;
    }

    public boolean isRules() {
        return rules;
    }

    public boolean isEvents() {
        return events;
    }

    public boolean isRecords() {
        return records;
    }

}
