/*
 * Supplies the OkHttp Ktor engine and a fixed default player name.
 */
package com.obnevio.damka

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp

fun platformHttpClientEngine(): HttpClientEngineFactory<*> = OkHttp

fun defaultPlayerName(): String = "שחקן"
