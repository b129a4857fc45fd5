/*
 * A Json-lib property filter that drops properties whose names are in the given list; returning
 * true from apply tells Json-lib to skip that property.
 */
package com.obrezo.core.utils;

import net.sf.json.util.PropertyFilter;

public class JsonPropertyFilter implements PropertyFilter {
    private final String[] filterProperties;
    
    public JsonPropertyFilter(String[] filterProperties){
        this.filterProperties = filterProperties;
    }

    @Override
    public boolean apply(Object source, String name, Object value){
        // A null list filters nothing out.
        if(filterProperties != null){
            for(String filterProperty : filterProperties){
                // Exact, case-sensitive name comparison.
                if(name.equals(filterProperty))
                    return true;
            }
                return false;
        }else{
            return false;
        }
    }
    
}
