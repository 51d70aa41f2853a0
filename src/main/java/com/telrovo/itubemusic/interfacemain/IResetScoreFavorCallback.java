/*
 * Empty interface with no methods, grouped with the favorite-score reset callbacks.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IResetScoreFavorCallback {
}
