package com.special.kinfoc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every report event: the fields of one row of a table, sent through InfocReporter as
 * "key=value&key=value". An event that calls initCommon is sent merged with the public fields.
 */
public class KinfocEvent {
    private final String table;
    /**
     * LinkedHashMap keeps the order the keys were first set, e.g. set("a", 1) then set("b", "x")
     * sends "a=1&b=x"; setting a key again keeps its first position.
     */
    protected final Map<String, Object> data = new LinkedHashMap<>();
    private boolean withCommonFields;

    public KinfocEvent(String table) {
        this.table = table;
    }

    /**
     * Attaches the public fields (uuid, version, channel, ...) set by InfocReporter.initReporter.
     */
    protected void initCommon() {
        withCommonFields = true;
    }

    public void set(String key, byte value) {
        data.put(key, value);
    }

    public void set(String key, short value) {
        data.put(key, value);
    }

    public void set(String key, int value) {
        data.put(key, value);
    }

    public void set(String key, long value) {
        data.put(key, value);
    }

    public void set(String key, String value) {
        // Null becomes "", so the field is sent as "key=" rather than "key=null".
        data.put(key, value == null ? "" : value);
    }

    public void setString(String key, String value) {
        set(key, value);
    }

    public void put(String key, byte value) {
        set(key, value);
    }

    public void put(String key, int value) {
        set(key, value);
    }

    public void put(String key, long value) {
        set(key, value);
    }

    public void put(String key, String value) {
        set(key, value);
    }

    /**
     * Clears the fields set so far.
     */
    public void reset() {
        // Only the fields are cleared; an event that called initCommon still sends the public
        // fields.
        data.clear();
    }

    /**
     * Runs just before sending; subclasses update time-dependent fields here.
     */
    protected void refresh() {
    }

    protected void submit() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        InfocReporter.reportEvent(table, sb.toString(), withCommonFields);
    }

    public void send() {
        // refresh must run before submit so time-dependent fields are current in the sent row.
        refresh();
        submit();
    }

    public void report() {
        send();
    }
}
