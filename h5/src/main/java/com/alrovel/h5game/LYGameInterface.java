package com.alrovel.h5game;

/**
 * Declares no methods or constants; it is an empty interface type.
 */
public interface LYGameInterface {
}
