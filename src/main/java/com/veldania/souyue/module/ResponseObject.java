package com.veldania.souyue.module;

/**
 * Base of the beans that server replies are parsed into.
 */
public class ResponseObject {
}
