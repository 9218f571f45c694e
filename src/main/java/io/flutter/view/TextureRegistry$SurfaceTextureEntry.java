/*
 * Describes a registered texture entry exposing its SurfaceTexture, a numeric id, optional
 * listeners and release.
 */
package io.flutter.view;

import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;

@Keep
public interface TextureRegistry$SurfaceTextureEntry {
  SurfaceTexture surfaceTexture();
  long id();

  /**
   * Default bodies are empty, so listeners are ignored unless an implementation overrides these.
   */
  default void setOnTrimMemoryListener(TextureRegistry$OnTrimMemoryListener listener) {}

  default void setOnFrameConsumedListener(TextureRegistry$OnFrameConsumedListener listener) {}

  void release();
}
