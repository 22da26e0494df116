/*
 * A functional interface with one no-argument, no-result init method.
 */
package com.galrivio.il.analytics.startup;

@FunctionalInterface
public interface ICustomStarter {

    void init();

}
