/*
 * Contract with a single no-argument hook for configuring image options.
 */
package com.obbefen.arleague.arshow.inter;

public interface IImageOption{
    void configImageOption();
}
