/*
 * Collects named event parameters in a HashMap. A static create builds an instance whose map holds
 * one key and value. The put overloads add further entries and return the same object, so calls
 * can be chained. A bare new RdsParam() leaves the map null, so put must follow create.
 */
package com.dorvinia.cylavik.rds;

import java.util.HashMap;

public class RdsParam {
    
    /**
     * Public and mutable; the constructor leaves it null, and only create assigns it.
     */
    public HashMap<String, Object> params;

    public static RdsParam create(String eventId, boolean value) {
        RdsParam oEventParam = new RdsParam();
        oEventParam.params = new HashMap<String, Object>();
        oEventParam.params.put(eventId, value);
        return oEventParam;
    }

    public static RdsParam create(String eventId, double value) {
        RdsParam oEventParam = new RdsParam();
        oEventParam.params = new HashMap<String, Object>();
        oEventParam.params.put(eventId, value);
        return oEventParam;
    }
    
    public static RdsParam create(String eventId, int value) {
        RdsParam oEventParam = new RdsParam();
        oEventParam.params = new HashMap<String, Object>();
        oEventParam.params.put(eventId, value);
        return oEventParam;
    }
    
    public static RdsParam create(String eventId, long value) {
        RdsParam oEventParam = new RdsParam();
        oEventParam.params = new HashMap<String, Object>();
        oEventParam.params.put(eventId, value);
        return oEventParam;
    }
    
    public static RdsParam create(String eventId, String value) {
        RdsParam oEventParam = new RdsParam();
        oEventParam.params = new HashMap<String, Object>();
        oEventParam.params.put(eventId, value);
        return oEventParam;
    }

    public RdsParam put(String paramId, boolean value) {
        // Primitives are boxed to their wrapper types; a repeated paramId replaces the earlier
        // value, as HashMap.put does.
        params.put(paramId, Boolean.valueOf(value));
        return this;
    }
    
    public RdsParam put(String paramId, int value) {
        params.put(paramId, Integer.valueOf(value));
        return this;
    }
    
    public RdsParam put(String paramId, long value) {
        params.put(paramId, Long.valueOf(value));
        return this;
    }
    
    /**
     * Unlike the create overload, this takes a boxed Double, so a null value can be stored.
     */
    public RdsParam put(String paramId, Double value) {
        params.put(paramId, value);
        return this;
    }
    
    public RdsParam put(String paramId, String value) {
        params.put(paramId, value);
        return this;
    }


}
