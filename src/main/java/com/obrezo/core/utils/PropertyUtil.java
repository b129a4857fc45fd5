/*
 * Holds one Properties set shared process-wide, installed through setProperties; getPropertyValue
 * reads string values from it and falls back to a caller-supplied default.
 */
package com.obrezo.core.utils;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 用于操作properties文件工具类
 *
 */
public class PropertyUtil {

    private static Properties properties;

    public static Properties getProperties() throws Exception {
        return properties;
    }

    public static String getPropertyValue(String key,String def){
        String value = null;
        try{
            Properties ps = getProperties();
            // If setProperties was never called, or the value is not a String, the exception is
            // printed and caught here and value stays null.
            value = (String) ps.get(key);
        }catch(Exception e){
            e.printStackTrace();
        }
        // A missing key, or a failure above, returns def.
        return StringUtils.defaultString(value, def);
    }

    public static void setProperties(Properties properties) {
        PropertyUtil.properties = properties;
    }
    
}
