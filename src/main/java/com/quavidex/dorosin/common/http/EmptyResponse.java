package com.quavidex.dorosin.common.http;

/**
 * Result of a request whose answer carries no data; HttpApi hands one on for every code 200.
 */
public class EmptyResponse {
}
