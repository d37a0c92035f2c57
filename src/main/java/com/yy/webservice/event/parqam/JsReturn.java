/*
 * The shared error answer to a page, both as raw JSON and as an IJsParam that returns the same
 * string.
 */
package com.yy.webservice.event.parqam;

public class JsReturn {
    public static final String DEFAULT_ERROR_JSON = "{\"result\":-1,\"msg\":\"error\"}";

    public static final IJsParam DEFAULT_ERROR = new IJsParam() {
        @Override
        public String toJson() {
            return DEFAULT_ERROR_JSON;
        }
    };
}
