package com.obnevio.damka

/** Адрес игрового сервера по умолчанию. */
fun defaultServerUrl(): String = "wss://damka.example/play"
