package com.veldania.souyue.ent.model;

/**
 * A merchant reply model, read by Gson.
 */
public class News {
}
