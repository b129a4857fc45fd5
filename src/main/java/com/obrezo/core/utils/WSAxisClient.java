/*
 * Calls a SOAP operation through Apache Axis dynamic invocation: it builds a Call for the endpoint
 * URL, sets the operation name, invokes it with the given arguments and returns the raw result.
 */
package com.obrezo.core.utils;

import java.net.URL;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;

public class WSAxisClient {

    private static Log logger = LogFactory.getLog(WSAxisClient.class);
    
    private static Document crmCfg = null;

    public static Object callWebService(String url, String function, Object[] args) throws RuntimeException {
        try {
            logger.debug("begin call webservice url:" + url);
            Service service = new Service();
            Call call = (Call) service.createCall();

            // A malformed URL throws here and is handled by the catch below like any invocation
            // failure.
            call.setTargetEndpointAddress(new URL(url));
            call.setOperationName(function);

            Object result = call.invoke(args);
            logger.debug("call webservice return :" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure is rethrown as a RuntimeException carrying only the original message;
            // the original exception is printed, not chained as the cause.
            throw new RuntimeException("exception:" + e.getMessage());
        }
    }
}
