/*
 * Adds no members; gives the package-private realtime read rate a public name, which
 * insertRealtimeData uses.
 */
package com.galrivio.il.analytics.dao.entity;

public interface IRealtimeSystemReadRate extends IRealtimeReadRate{

}
