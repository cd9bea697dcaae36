package com.veldania.souyue.activity;

/**
 * Told by a list adapter about its loading; the circle post list only keeps it.
 */
public interface LoadingDataListener {
}
