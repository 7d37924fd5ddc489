/*
 * Declares an empty public class with no fields or methods.
 */
package com.obbefen.arleague.arshow.engine.home;

public class ScanEngine {
}
