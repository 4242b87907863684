/*
 * The stages of online play, one value for each stage.
 */
package com.obnevio.damka

enum class OnlinePhase { Lobby, Searching, Game }
