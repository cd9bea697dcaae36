package com.veldania.souyue;

/**
 * Marks the classes whose member names pages call by name (script bridges).
 */
public interface DontObfuscateInterface {
}
