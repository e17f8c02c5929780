package com.syrivel.infrastructure.android.floorplan.shapeprovider;

import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProviderBuilder;

/**
 * Decorator which allow caching of one OpenGl File.
 * <p/>
 * It allows not to reload all the file every time we have to load a compiled shape
 * provider which is identical to the previous one.
 */
public class CachedDecorator implements ShapeProviderBuilder<CompiledShapeProvider> {

  /**
   * Cached object, built using {@link #buildShapeProviderForIdentifier(String)}.
   */
  private CompiledShapeProvider cachedProvider;

  /**
   * identifier of the {@link #cachedProvider} already built.
   */
  private String cachedID;

  /**
   * The object to decorate, contain the logic to build the shape provider
   */
  private ShapeProviderBuilder<CompiledShapeProvider> decoratedObject;


  CachedDecorator(ShapeProviderBuilder<CompiledShapeProvider> decoratedObject) {
    this.decoratedObject = decoratedObject;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CompiledShapeProvider buildShapeProviderForIdentifier(final String identifier) {
    // On the first call cachedID is null, so equals is false and a build always happens. A null
    // identifier throws NullPointerException here. Only one entry is kept, so alternating between
    // two identifiers rebuilds every time.
    if (!identifier.equals(cachedID)) {
      // Only rebuild when the identifier differs from the cached one.
      cachedProvider = decoratedObject.buildShapeProviderForIdentifier(identifier);
      // Set only after the build returns, so an exception from the decorated builder leaves the
      // previous identifier and provider paired.
      cachedID = identifier;

    }
    // A repeated identifier gets the same instance back, so changes a caller makes to it are seen
    // by every later caller.
    return cachedProvider;
  }
}
