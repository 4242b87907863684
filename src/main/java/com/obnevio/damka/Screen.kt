package com.obnevio.damka

/** Экран приложения. */
internal enum class Screen { Home, Local, Bot, Online }
