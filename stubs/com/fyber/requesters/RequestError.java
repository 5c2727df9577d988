package com.fyber.requesters;

/** Stand-in for the ad SDK's request errors. */
public enum RequestError {
    NO_CONTEXT("The request was made without a context");

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
