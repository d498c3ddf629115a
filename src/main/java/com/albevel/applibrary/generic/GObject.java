/*
 * Empty interface with no methods, so implementing types gain no behaviour from it.
 */
package com.albevel.applibrary.generic;

public interface GObject {}
