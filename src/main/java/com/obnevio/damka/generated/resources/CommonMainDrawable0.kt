/*
 * Keeps each drawable as a lazy singleton, so every accessor shares one instance.
 */
package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  public val damka_app_icon: DrawableResource by 
      lazy { init_damka_app_icon() }

  public val damka_key_art: DrawableResource by 
      lazy { init_damka_key_art() }
}
