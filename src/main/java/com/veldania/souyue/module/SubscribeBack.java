package com.veldania.souyue.module;

/**
 * The server's answer to a keyword subscription: it has been added.
 */
public class SubscribeBack {
}
