/*
 * Registers the two drawables by name and defines how each one is built. Both the Res.drawable
 * accessors and the collector read CommonMainDrawable0, whose lazy properties call the matching
 * init function only once.
 */
@file:OptIn(InternalResourceApi::class)

package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading the property here runs its lazy initializer if it has not run yet.
  map.put("damka_app_icon", CommonMainDrawable0.damka_app_icon)
  map.put("damka_key_art", CommonMainDrawable0.damka_key_art)
}

internal val Res.drawable.damka_app_icon: DrawableResource
  get() = CommonMainDrawable0.damka_app_icon

/**
 * Builds a single item with no qualifiers, so the same PNG path under composeResources serves
 * every locale, density and theme.
 */
internal fun init_damka_app_icon(): DrawableResource = DrawableResource(
  "drawable:damka_app_icon",
    setOf(
      ResourceItem(setOf(),
    "composeResources/com.obnevio.damka.generated.resources/drawable/damka_app_icon.png", -1, -1),
    )
)

internal val Res.drawable.damka_key_art: DrawableResource
  get() = CommonMainDrawable0.damka_key_art

internal fun init_damka_key_art(): DrawableResource = DrawableResource(
  "drawable:damka_key_art",
    setOf(
      ResourceItem(setOf(),
    "composeResources/com.obnevio.damka.generated.resources/drawable/damka_key_art.png", -1, -1),
    )
)
