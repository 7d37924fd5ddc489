/*
 * Declares an empty class with no fields or methods.
 */
package com.obbefen.arleague.arshow.constants;

public class AdvLocationConstant {
}
