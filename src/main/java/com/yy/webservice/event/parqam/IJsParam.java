package com.yy.webservice.event.parqam;

/** What the app answers to a page's call. */
public interface IJsParam {
    /** The answer as the page gets it. */
    String toJson();
}
