/*
 * HTTP verbs, plus a DOWNLOAD kind, that requests can use.
 */
package com.tt.ug.reward.game;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    DOWNLOAD,
}
