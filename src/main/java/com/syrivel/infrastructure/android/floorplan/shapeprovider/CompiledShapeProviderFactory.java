package com.syrivel.infrastructure.android.floorplan.shapeprovider;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.dataprovider.BoothDataProvider;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProviderBuilder;

/**
 * Class used to build a decorator for {@link CompiledShapeProvider}
 * <p/>
 * Decorates the build of the class { OpenGlFileBuilder } by adding other functionalities :
 * <li>
 * cache the floorplan as it is built in the {@link OpenGlFileBuilder#buildShapeProviderForIdentifier(String)} method.
 * </li>
 * <li>
 * force favorite booth to have a favorite booth color
 * </li>
 * <p/>
 * <b>Note</b> : Implementation of the decorator is hidden and can only be accessed by calling the method { #newBuilder }
 *
 * @see FavoriteBoothDecorator
 * @see CachedDecorator
 */
public class CompiledShapeProviderFactory {

  /**
   * Create a decorator, used to open and load an OpenGl Compiled Shape Provider
   *
   * @param context from which to get color values and files
   * @return the build
   */
  public static ShapeProviderBuilder<CompiledShapeProvider> newBuilder(final Context context) {
    // The file builder is the innermost layer and does the actual loading from disk.
    ShapeProviderBuilder<CompiledShapeProvider> decoratedObject = new OpenGlFileBuilder(context);
    // The favorite color is read once, when the builder is created.
    int favoriteBoothColor = context.getResources().getColor(R.color.map_booth_favorite_color);
    // Favorite coloring wraps the file builder, so it runs on every fresh build before the result
    // reaches the cache.
    decoratedObject = new FavoriteBoothDecorator(new BoothDataProvider(context), favoriteBoothColor, decoratedObject);
    // The cache is outermost: a repeated identifier skips both inner layers, so favorite colors
    // stay as they were when that provider was built.
    decoratedObject = new CachedDecorator(decoratedObject);
    return decoratedObject;
  }
}
