/*
 * Empty public class with no fields or methods, so it adds no state or behaviour.
 */
package com.obbefen.arleague.arshow.page;

public class BasePage {
}
