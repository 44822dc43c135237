/*
 * Subclasses the FileProvider from com.priterix.open.permission without adding or overriding
 * anything.
 */
package com.priterix.sdk.m;

import com.priterix.open.permission.FileProvider;

public class PriterixFileProvider extends FileProvider {
}
