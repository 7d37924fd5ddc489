/*
 * Empty subclass of ArshowBeans, used here without a type argument, that adds no fields of its
 * own.
 */
package com.obbefen.arleague.arshow.beans.statistics;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class CountJournalBeans extends ArshowBeans {
}
